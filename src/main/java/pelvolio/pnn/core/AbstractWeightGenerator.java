package pelvolio.pnn.core;

/**
 * Supplies the weight of a connection between two units of a projection.
 * 
 * 
 */
public abstract class AbstractWeightGenerator {
    /**
     * Returns the weight for the connection from from to to within proj.
     */
    public abstract double getWeight(Projection proj, Unit from, Unit to);
}
