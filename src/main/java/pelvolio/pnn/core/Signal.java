/*
 * A labelled unit that, when fired, posts itself to the shared ProcessorHost and drives its own
 * external input at strength 1.0 with a random phase. presentInput ignores its duration and just
 * fires.
 */
package pelvolio.pnn.core;

public class Signal extends Unit implements Inputtable, Loggable, Comparable
{
	private static final long	serialVersionUID	= 6767515034136914282L;

	public Signal(String id)
	{
		this.label = id;
	}

	public void fire()
	{
		// Notify the signal processor host
		ProcessorHost host = ProcessorHost.getInstance();
		host.postSignal(this);

		// Set units' external inputs
		setExtInput(1.0, Network.rand.nextInt(Param.phaseScale), 1);
	}

	public void presentInput(int duration)
	{
		fire();
	}

	public String toString()
	{
		return this.label;
	}

	@Override
	public int compareTo(Object target)
	{
		// Signals order by label; any non-Signal argument makes this one sort after it.
		if (target instanceof Signal)
		{
			Signal targetSignal = (Signal) target;
			return label.compareTo(targetSignal.label);
		}
		else
			return 1;
	}

}
