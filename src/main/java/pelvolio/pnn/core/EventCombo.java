package pelvolio.pnn.core;

/**
 * Two events of the same time, presented in order: the old one first.
 */
public class EventCombo extends Event
{
	protected Event first, second;

	public EventCombo(Event first, Event second)
	{
		this.first = first;
		this.second = second;
		inputs.addAll(first.inputs);
		inputs.addAll(second.inputs);
	}

	@Override
	public void add(Inputtable input)
	{
		super.add(input);
		second.add(input);
	}

	@Override
	public void presentInput()
	{
		first.presentInput();
		second.presentInput();
	}
}
