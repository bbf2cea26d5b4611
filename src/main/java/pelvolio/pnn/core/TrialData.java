/*
 * Holds one trial's events keyed by time in a TreeMap, along with its duration, its tag and an
 * output slot filled after the trial. start must be called before reading, because it opens an
 * iterator over the events in ascending time. getNextEventTime peeks by pulling the next entry
 * into a one-entry buffer, and next hands out that buffered entry first. Peeking and consuming
 * together therefore visit each event once.
 */
package pelvolio.pnn.core;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TrialData
{
	public int																duration;

	protected TreeMap<Integer, Event>	events			= null;

	public String															tag;

	protected Set<Map.Entry<Integer, Event>>	entrySet		= null;

	protected Iterator<Map.Entry<Integer, Event>>	iter			= null;

	protected Map.Entry<Integer, Event>	next			= null;

	protected Object																outputData	= null;

	public TrialData(String tag)
	{
		events = new TreeMap<Integer, Event>();
		this.tag = tag;
	}

	public TrialData()
	{
		this(null);
	}

	public void start()
	{
		entrySet = events.entrySet();
		iter = entrySet.iterator();
		next = null;
	}

	public boolean hasNext()
	{
		if (next != null || iter.hasNext()) return true;
		else
			return false;
	}

	/**
	 * Returns Integer.MAX_VALUE when no events remain, so a caller's loop that compares this
	 * against the current time ends.
	 */
	public int getNextEventTime()
	{
		if (next == null)
		{
			// Check if there is any events left
			if (iter.hasNext())
				next = iter.next();
			else
				return Integer.MAX_VALUE;
		}
		return next.getKey();
	}

	public Map.Entry<Integer, Event> next()
	{
		if (next != null)
		{
			Map.Entry<Integer, Event> result = next;
			next = null;
			return result;
		}
		else
		{
			// With nothing buffered, this advances the iterator directly, which throws
			// NoSuchElementException once the events are used up.
			return iter.next();
		}
	}

	public void setOutputData(Object data)
	{
		this.outputData = data;
	}

	public Object getOutputData()
	{
		return this.outputData;
	}

	// Put operation: combo with existing events
	public void put(int time, Event evt)
	{
		Event oldEvt = events.get(time);
		if (oldEvt == null)
		{
			events.put(time, evt);
		}
		else
		{
			// A second event at the same time replaces the entry with an EventCombo wrapping the
			// old and new events.
			events.put(time, new EventCombo(oldEvt, evt));
		}
	}

	// Get operation: event or null
	public Event get(int time)
	{
		return events.get(time);
	}

	public TreeMap<Integer, Event> getEvents()
	{
		return events;
	}
}
