/*
 * Phase difference function giving 1 when the phase equals the dominant phase and 0 otherwise,
 * shared as one instance.
 */
package pelvolio.pnn.core;

public class BetaFuncDelta extends BetaFunc {
    private static BetaFunc INSTANCE = new BetaFuncDelta();

    @Override
    public double beta(int dominantPhase, int phase) {
        return (dominantPhase == phase) ? 1.0 : 0.0;
    }

    public static BetaFunc getInstance() {
        return INSTANCE;
    }
}
