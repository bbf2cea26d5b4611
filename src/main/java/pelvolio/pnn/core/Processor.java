package pelvolio.pnn.core;

/**
 * A part of a network that is stepped and reset with it and sees the input items presented to it.
 */
public class Processor extends LabeledObject
{
	private static final long serialVersionUID = -1967473796853497186L;

	// layer holding the processor's own units, if any
	public Layer layer = null;

	public Processor(String id)
	{
		super(id);
	}

	public void step()
	{
	}

	public void reset()
	{
	}

	/**
	 * Called for each item presented to the network, before the network computes that step.
	 */
	public void onInputItem(Item item)
	{
	}
}
