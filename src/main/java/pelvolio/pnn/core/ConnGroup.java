package pelvolio.pnn.core;

import java.util.Vector;

/**
 * This class implements bi-phase connection group that connect between two
 * layers.
 * 
 * 
 */
public class ConnGroup extends Vector<Connection> {
    private static final long serialVersionUID = -3595320278541381564L;
    /**
     * Owning projection; it may be null and can be replaced later.
     */
    private Projection projection = null;

    public ConnGroup(Projection projection) {
        this.projection = projection;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    /**
     * Find the connection to the given unit
     * 
     * @param to
     *            the to unit
     * @return connection to the given unit
     */
    public Connection toUnit(Unit to) {
        // Returns the first match only, or null when no connection reaches the unit.
        for (Connection c : this)
            if (c.to == to)
                return c;

        return null;
    }

    /**
     * Find the connection from the given unit
     * 
     * @param from
     *            the from unit
     * @return connection from the given unit
     */
    public Connection fromUnit(Unit from) {
        // Likewise returns the first match by source, or null when there is none.
        for (Connection c : this)
            if (c.from == from)
                return c;

        return null;
    }
}
