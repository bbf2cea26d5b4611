package pelvolio.pnn.core;

/**
 * A layer whose output is held at 0 while its gate unit's output is below threshold.
 */
public class LayerGated extends Layer
{
	private static final long serialVersionUID = -6318047541117939117L;
	private Gate gate;
	private double threshold = 0.5;

	public LayerGated(Network model, String label, int n)
	{
		super(model, label, n);
		gate = new Gate(model, label + "_Gate", true);
	}

	public LayerGated(Network model, String label, int w, int h)
	{
		super(model, label, w, h);
		gate = new Gate(model, label + "_Gate", true);
	}

	public Gate getGate()
	{
		return gate;
	}

	public String getOnActName()
	{
		return gate.getOnName();
	}

	public Action getOnAct()
	{
		return gate.getOnAct();
	}

	public Action getOffAct()
	{
		return gate.getOffAct();
	}

	/**
	 * The computed output is dropped while the gate is closed.
	 */
	@Override
	protected void gateOutput()
	{
		if (gate.getUnit().out < threshold)
			for (Unit u : units)
				u.out_new = 0.0;
	}
}
