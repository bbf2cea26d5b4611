package pelvolio.pnn.core;

import java.util.Vector;

/**
 * This class implements bi-phase <code>ConnGroup</code>.
 * 
 * 
 */
public class CGGroup extends Vector<ConnGroup> {
    private static final long serialVersionUID = -8521945614772039815L;

    /**
     * Find connection group to the unit
     * 
     * @param to
     *            the to unit
     * @return connection group to the unit
     */
    public ConnGroup toUnit(Unit to) {
        // Each group is matched by its first connection only, so all its connections must share
        // one target. Empty groups are skipped.
        for (ConnGroup cg : this)
            if (cg.size() != 0 && cg.firstElement().to == to)
                return cg;

        return null;
    }

    /**
     * Find connection group from the unit
     * 
     * @param from
     *            the from unit
     * @return connection group from the unit
     */
    public ConnGroup fromUnit(Unit from) {
        // Same first-connection rule, matched on the source unit.
        for (ConnGroup cg : this)
            if (cg.size() != 0 && cg.firstElement().from == from)
                return cg;

        return null;
    }
}
