/*
 * Holds an activity pattern as a flat array, a 2-D array or a collection of doubles, and feeds it
 * into a group of units as external input. The target group is either given directly or, when
 * built from a network and layer name, looked up in presentInput, so the named layer must be
 * exported by then. Values are paired with units in the group's iteration order, with the rows of
 * a 2-D pattern read one after another. Each value's phase comes from parsePhase, which subclasses
 * may override.
 */
package pelvolio.pnn.core;

import java.util.Collection;
import java.util.Iterator;

public class ActPattern implements Inputtable {
    protected Network network = null;
    protected String layerName = null;
    protected UnitGroup target = null;
    /**
     * Typed as Object so one field can carry any of the supported shapes; every reader branches on
     * instanceof.
     */
    protected Object pattern = null;

    public ActPattern(UnitGroup target) {
        this.target = target;
        // A fresh pattern is all zeros and as long as the group, ready for setOnBits.
        pattern = new double[target.size()];
    }

    public ActPattern(UnitGroup target, double[] pattern) {
        this.target = target;
        this.pattern = pattern;
    }

    public ActPattern(UnitGroup target, double[][] pattern) {
        this.target = target;
        this.pattern = pattern;
    }

    public ActPattern(Network network, String layerName, double[] pattern) {
        this.network = network;
        this.layerName = layerName;
        this.pattern = pattern;
    }

    public ActPattern(Network network, String layerName, double[][] pattern) {
        this.network = network;
        this.layerName = layerName;
        this.pattern = pattern;
    }

    public Object getPattern() {
        return pattern;
    }

    public void setPattern(double[] pattern) {
        this.pattern = pattern;
    }

    public void setPattern(Collection<Double> pattern) {
        this.pattern = pattern;
    }

    public void setPattern(double[][] pattern) {
        this.pattern = pattern;
    }

    /**
     * Counts values, not units: a 2-D pattern with rows of 2 and 3 entries gives 5, and null or
     * any other type gives 0.
     */
    public int size() {
        if (pattern == null)
            return 0;
        else if (pattern instanceof double[])
            return ((double[]) pattern).length;
        else if (pattern instanceof double[][]) {
            int total = 0;
            for (int i = 0; i < ((double[][]) pattern).length; i++)
                total += ((double[][]) pattern)[i].length;
            return total;
        } else if (pattern instanceof Collection)
            return ((Collection<?>) pattern).size();
        return 0;
    }

    /**
     * Acts only on 1-D patterns; other shapes are left unchanged. A position outside the array
     * throws ArrayIndexOutOfBoundsException. Example: setOnBits(0, 2) on a zero array of length 4
     * gives 1, 0, 1, 0.
     */
    public void setOnBits(Integer... positions) {
        if (!(pattern instanceof double[]))
            return;
        double[] pat = (double[]) pattern;
        for (int pos : positions)
            pat[pos] = 1.0;
    }

    @Override
    public void presentInput(int duration) {
        // Resolved only while target is null, so later calls reuse the same units.
        if (target == null && network != null)
            target = network.getExportedLayer(layerName).units;
        // A null or unrecognised pattern presents nothing.
        if (pattern instanceof double[])
            applyPattern1D(duration);
        else if (pattern instanceof double[][])
            applyPattern2D(duration);
        else if (pattern instanceof Collection)
            applyCollection(duration);
    }

    protected void applyPattern1D(int duration) {
        double[] p = (double[]) pattern;
        Iterator<Unit> iter = target.iterator();
        // Stops at whichever runs out first, so extra values or extra units are ignored.
        for (int i = 0; i < p.length && iter.hasNext(); i++) {
            Unit u = iter.next();
            u.setExtInput(p[i], parsePhase(p[i]), duration);
        }
    }

    protected void applyPattern2D(int duration) {
        double[][] p = (double[][]) pattern;
        Iterator<Unit> iter = target.iterator();
        for (int i = 0; i < p.length && iter.hasNext(); i++) {
            // One iterator spans all rows, so a 3x2 pattern fills the first six units in order.
            for (int j = 0; j < p[i].length && iter.hasNext(); j++) {
                Unit u = iter.next();
                u.setExtInput(p[i][j], parsePhase(p[i][j]), duration);
            }
        }
    }

    protected void applyCollection(int duration) {
        Collection<Double> p = (Collection<Double>) pattern;
        Iterator<Unit> iter = target.iterator();
        for (Double val : p) {
            if (!iter.hasNext())
                break;
            Unit u = iter.next();
            u.setExtInput(val, parsePhase(val), duration);
        }
    }

    /**
     * The base behaviour gives every value phase 0; subclasses override this to encode a phase in
     * the value itself.
     */
    public int parsePhase(double value) {
        return 0;
    }
}
