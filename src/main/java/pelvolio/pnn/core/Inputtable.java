package pelvolio.pnn.core;

/**
 * Something an Event can present to the network, for the given number of steps.
 */
public interface Inputtable
{
	public void presentInput(int duration);
}
