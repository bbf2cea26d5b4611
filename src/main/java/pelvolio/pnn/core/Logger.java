package pelvolio.pnn.core;

/**
 * Passes every logged item (the signals and actions ProcessorHost posts) to its output view.
 */
public class Logger
{
	public interface Output
	{
		void add(LogEntry entry);
	}

	public static class LogEntry
	{
		public final Loggable item;

		public LogEntry(Loggable item)
		{
			this.item = item;
		}

		@Override
		public String toString()
		{
			return String.valueOf(item);
		}
	}

	private Output output = null;

	public void setLogOutput(Output output)
	{
		this.output = output;
	}

	/**
	 * Without an output the item is dropped.
	 */
	public void log(Loggable item)
	{
		if (output != null)
			output.add(new LogEntry(item));
	}
}
