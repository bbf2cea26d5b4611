package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;

/**
 * Inputs presented together at one time of a trial, each for duration steps.
 */
public class Event
{
	public List<Inputtable> inputs = new LinkedList<Inputtable>();

	public int duration = 1;

	public Event()
	{
	}

	public Event(Inputtable input)
	{
		add(input);
	}

	public void add(Inputtable input)
	{
		inputs.add(input);
	}

	public void presentInput()
	{
		for (Inputtable in : inputs)
			in.presentInput(duration);
	}
}
