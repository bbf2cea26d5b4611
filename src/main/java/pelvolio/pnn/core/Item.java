package pelvolio.pnn.core;

import java.io.Serializable;

/**
 * A named stimulus. Items with the same label are equal. Presenting an item hands it to the
 * processors of the network stepped next (Processor.onInputItem).
 */
public class Item implements Serializable, Inputtable
{
	private static final long serialVersionUID = 5517000817325620531L;

	public String label;

	public Item(String label)
	{
		this.label = label;
	}

	@Override
	public void presentInput(int duration)
	{
		ProcessorHost.getInstance().postInputItem(this);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Item && String.valueOf(label).equals(String.valueOf(((Item) o).label));
	}

	@Override
	public int hashCode()
	{
		return String.valueOf(label).hashCode();
	}

	@Override
	public String toString()
	{
		return label;
	}
}
