/*
 * Abstract activation that turns a unit's net input into its output value.
 */
package pelvolio.pnn.core;

public abstract class TransFn
{
	abstract public double transfer(double theta, BUnit unit);
}
