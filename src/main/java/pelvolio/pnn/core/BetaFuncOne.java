/*
 * Phase difference function that ignores both phases and always returns 1, shared as one instance.
 */
package pelvolio.pnn.core;

public class BetaFuncOne extends BetaFunc {
    private static BetaFunc INSTANCE = new BetaFuncOne();

    @Override
    public double beta(int dominantPhase, int phase) {
        return 1.0;
    }

    public static BetaFunc getInstance() {
        return INSTANCE;
    }
}
