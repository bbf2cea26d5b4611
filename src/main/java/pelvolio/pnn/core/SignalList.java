/*
 * An ordered list of Signals, built either from Signal objects or by registering names with the
 * ProcessorHost. Each list is stamped with a creation id taken from a shared counter, and lists
 * compare by that key.
 */
package pelvolio.pnn.core;

import java.util.ArrayList;

public class SignalList extends ArrayList<Signal> implements Comparable<SignalList>
{
	private static final long	serialVersionUID	= -6657941383381772294L;

	private static Integer	nextID	= 0;

	private int							id;

	public SignalList(Signal... signals)
	{
		setId();

		for (Signal s : signals)
			add(s);
	}

	public SignalList(String... signal_ids)
	{
		setId();

		ProcessorHost host = ProcessorHost.getInstance();

		for (String s : signal_ids)
			add(host.registerSignal(s));
	}

	private void setId()
	{
		synchronized (nextID)
		{
			id = nextID++;
		}
	}

	@Override
	public int compareTo(SignalList o)
	{
		return (int) Math.signum(getKey() - o.getKey());
	}

	private double getKey()
	{
		// Size 3 with id 7 gives -3.000007, below any size-2 key, so larger lists sort first and
		// equal sizes sort by earlier creation.
		return -size() - id * 0.000001;
	}
}
