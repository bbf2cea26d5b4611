package pelvolio.pnn.core;

public class ActPhasePattern extends ActPattern {
    public static double PHASE = 0.0001;

    public ActPhasePattern(UnitGroup target) {
        super(target);
    }

    public ActPhasePattern(UnitGroup target, double[] pattern) {
        super(target, pattern);
    }

    public ActPhasePattern(UnitGroup target, double[][] pattern) {
        super(target, pattern);
    }

    public ActPhasePattern(Network network, String layerName, double[] pattern) {
        super(network, layerName, pattern);
    }

    public ActPhasePattern(Network network, String layerName, double[][] pattern) {
        super(network, layerName, pattern);
    }

    @Override
    public int parsePhase(double value) {
        // The phase is the digit at PHASE's decimal place: 0.8003 / 0.001 = 800.3, and the
        // fraction 0.3 times 10 gives phase 3.
        double phase = value / (10.0 * PHASE) - Math.floor(value / (10.0 * PHASE));
        phase *= 10.0;
        // Rounds rather than truncates, so floating error like 2.9999 still yields 3, and 9.9999
        // (phase 0 just below a whole number) wraps to 0.
        return (int) (phase + 0.5) % 10;
    }
}
