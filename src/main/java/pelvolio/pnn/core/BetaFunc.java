package pelvolio.pnn.core;

/**
 * This class implements bi-phase Beta (phase difference function).
 * 
 * 
 */
public abstract class BetaFunc {
    /**
     * Weight given to a phase relative to the dominant phase.
     */
    public abstract double beta(int dominantPhase, int phase);
}
