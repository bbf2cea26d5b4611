/*
 * Declares a single no-argument callback, fire, for triggerable objects.
 */
package pelvolio.pnn.core;

public interface Triggerable
{
	public void fire();
}
