/*
 * Named list of per-trial data; toString shows the label, which defaults to Data.
 */
package pelvolio.pnn.core;

import java.util.Vector;

public class BlockData extends Vector<TrialData> {
    private static final long serialVersionUID = -1115441120471834603L;
    public static final String defaultLabel = "Data";
    public String label = null;

    public BlockData() {
        this(defaultLabel);
    }

    public BlockData(String label) {
        this.label = label;
    }

    @Override
    public synchronized String toString() {
        return label;
    }

}
