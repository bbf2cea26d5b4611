package pelvolio.pnn.wm;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Processor;
import pelvolio.pnn.core.Unit;

/**
 * Item-addressed input layer, one unit per item. An Item presented to the network drives every
 * unit of this layer bound to an equal item for one step, including units added to later groups.
 */
public class LayerInput extends Layer
{
	public static final String	NAME_INPUT_LAYER	= "Input";

	public LayerInput(Network net, ItemSet items)
	{
		this(net, NAME_INPUT_LAYER, items);
	}

	public LayerInput(Network net, String label, ItemSet items)
	{
		super(net, label, items);
		net.addProcessor(new Processor(label + " items")
		{
			@Override
			public void onInputItem(Item item)
			{
				for (Unit u : units)
					if (item.equals(u.item)) u.setExtInput(1.0, 0, 1);
			}
		});
	}
}
