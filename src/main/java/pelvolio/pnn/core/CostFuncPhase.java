package pelvolio.pnn.core;

/**
 * "PhaseEnergy": E = -sum over the network's connections of wt * phaseWt * out(from) * out(to) *
 * cos(2 pi (phase(from) - phase(to)) / phaseScale). It falls as active units coupled by positive
 * weights synchronise and those coupled by negative weights fire apart.
 */
public class CostFuncPhase extends CostFunc
{
	public static final String NAME = "PhaseEnergy";

	public CostFuncPhase(Network net, boolean flag)
	{
		super(NAME, net, flag);
	}

	@Override
	public double getCost()
	{
		double energy = 0.0;
		for (Projection p : net.projections)
			for (Connection c : p.cg)
				energy -= c.wt * p.phaseWt * c.from.out * c.to.out
						* Math.cos(2 * Math.PI * (c.from.phase - c.to.phase) / Param.phaseScale);
		return energy;
	}
}
