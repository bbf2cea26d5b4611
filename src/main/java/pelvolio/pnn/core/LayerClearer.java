package pelvolio.pnn.core;

/**
 * Clears a layer, or one group of it, when its action "<layer>[.<group>].CLEAR" fires: the units'
 * activity, output and phase go to 0.
 */
public class LayerClearer extends Processor
{
	private static final long serialVersionUID = -2802893009592567484L;
	protected UnitGroup target;
	private Action CLEAR;

	public LayerClearer(Layer layer)
	{
		this(layer, layer.units);
	}

	public LayerClearer(Layer layer, UnitGroup group)
	{
		super(group == layer.units ? layer.label : layer.label + "." + layer.groups.indexOf(group));
		this.layer = layer;
		this.target = group;
		CLEAR = ProcessorHost.getInstance().registerAction(getActName());
		CLEAR.addHandler(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				clear();
			}
		});
	}

	protected void clear()
	{
		for (Unit u : target)
			u.reset();
	}

	public String getActName()
	{
		return String.format("%s.CLEAR", label);
	}

	public Action getAct()
	{
		return CLEAR;
	}
}
