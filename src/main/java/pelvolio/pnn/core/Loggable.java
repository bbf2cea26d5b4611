package pelvolio.pnn.core;

/**
 * Marks what ProcessorHost hands to the Logger (signals and action events); the log shows toString().
 */
public interface Loggable
{
	public String toString();
}
