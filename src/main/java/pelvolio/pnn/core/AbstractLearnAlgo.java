package pelvolio.pnn.core;

/**
 * Calculate all connections' new weights on behalf of a projection.
 * 
 * 
 */
public abstract class AbstractLearnAlgo {
    /**
     * Update(with constraints) all connections' weights on behalf of its
     * projection. This method could be overridden to change the default
     * behavior.
     * 
     * @param proj
     *            the projection which the connection belongs to.
     */
    public void updateWeights(Projection proj) {
        // Each weight is clamped into its own bounds before it is committed, so the learning rule
        // may propose values outside them.
        for (Connection c : proj.cg) {
            // e.g. wt_new 1.7 with wt_max 1.0 becomes 1.0.
            c.wt_new = Math.max(c.wt_min, Math.min(c.wt_max, c.wt_new));
            c.wt = c.wt_new;
        }
    }

    /**
     * Calculate all connections' new weights on behalf of a projection. This
     * method must be overridden to implement a learning algorithm.
     * 
     * @param proj
     *            the projection which the connection belongs to.
     */
    public abstract void calcWeights(Projection proj);
}
