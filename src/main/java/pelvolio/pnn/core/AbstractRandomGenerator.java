/*
 * Declares one abstract method through which subclasses supply a random double.
 */
package pelvolio.pnn.core;

public abstract class AbstractRandomGenerator {
    public abstract double getRand();
}
