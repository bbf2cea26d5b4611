package pelvolio.pnn.core;

/**
 * A filter reshapes its layer's new outputs after all units computed them and before they are
 * committed. It attaches itself to its layer, starts on, and is switched by its actions
 * "&lt;layer&gt;.&lt;class&gt;.ON" and ".OFF".
 */
public abstract class Filter
{
	protected Layer layer;
	protected UnitGroup group;	// the units filtered; null means all units of the layer
	protected boolean on = true;
	private Action actON, actOFF;

	public Filter(Layer layer, UnitGroup group)
	{
		this.layer = layer;
		this.group = group;
		layer.addFilter(this);
		ProcessorHost host = ProcessorHost.getInstance();
		String name = layer.label + "." + getClass().getSimpleName();
		actON = host.registerAction(name + ".ON");
		actOFF = host.registerAction(name + ".OFF");
		actON.addHandler(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				on = true;
			}
		});
		actOFF.addHandler(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				on = false;
			}
		});
	}

	public Action getActON()
	{
		return actON;
	}

	public Action getActOFF()
	{
		return actOFF;
	}

	public void apply()
	{
		if (on)
			filter(group != null ? group : layer.units);
	}

	protected abstract void filter(UnitGroup units);

	/**
	 * A silenced unit starts the next step from rest.
	 */
	protected static void silence(Unit u)
	{
		u.act_new = 0.0;
		u.out_new = 0.0;
	}
}
