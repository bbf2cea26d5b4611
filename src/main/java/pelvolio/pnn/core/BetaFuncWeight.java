/*
 * Phase difference function that returns c1 when the phases match and c2 otherwise, both set at
 * construction.
 */
package pelvolio.pnn.core;

public class BetaFuncWeight extends BetaFunc {
    private double c1, c2;

    public double beta(int dominantPhase, int phase) {
        return (dominantPhase == phase) ? c1 : c2;
    }

    public BetaFuncWeight(double c1, double c2) {
        this.c1 = c1;
        this.c2 = c2;
    }
}
