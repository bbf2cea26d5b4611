package pelvolio.pnn.wm;

import pelvolio.pnn.core.Action;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Unit;

/**
 * Output layer with one unit per item. When a unit's output rises above the threshold it fires
 * the action "OUT" with the unit's Item, so an ActionAccumulator("OUT") collects the recall in
 * order. A unit fires again only after its output has fallen back below the threshold.
 */
public class LayerOutput extends Layer
{
	public static final String	NAME_OUTPUT_LAYER	= "Output";

	public static final String	NAME_OUTPUT_ACTION	= "OUT";

	/**
	 * Output level that counts as producing the item. Weaker activity, such as noise reaching
	 * items that were never presented, stays silent.
	 */
	protected static final double	threshold					= 0.2;

	protected Action						actOut;

	protected boolean[]					active;

	public LayerOutput(Network net, ItemSet items)
	{
		this(net, NAME_OUTPUT_LAYER, items, NAME_OUTPUT_ACTION);
	}

	protected LayerOutput(Network net, String label, ItemSet items, String actionId)
	{
		super(net, label, items);
		actOut = ProcessorHost.getInstance().registerAction(actionId);
	}

	@Override
	public void step()
	{
		super.step();
		if (active == null || active.length != units.size()) active = new boolean[units.size()];
		for (int i = 0; i < units.size(); i++)
		{
			Unit u = units.get(i);
			boolean on = u.out > threshold;
			if (on && !active[i]) actOut.fire(this, u.item);
			active[i] = on;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		active = null;
	}
}
