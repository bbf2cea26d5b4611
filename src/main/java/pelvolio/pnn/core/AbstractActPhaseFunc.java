package pelvolio.pnn.core;

/**
 * The activity and phase calculation function.
 * 
 * 
 */
public abstract class AbstractActPhaseFunc {
    /**
     * Calculate the activity and the phase of <code>Unit</code>. <code>u</code>
     * based on the connections to and from it.
     * 
     * @param u
     *            the <code>Unit</code> to be calculated.
     */
    public abstract void calcActPhase(Unit u);
}
