package pelvolio.pnn.core;

/**
 * Phase winner-take-all: the phase whose units hold the largest summed new output wins (the lower
 * phase on ties). Units firing in any other phase are silenced, so one phase-bound assembly, e.g. an
 * item together with its bound features, passes whole.
 */
public class FilterPWTA extends Filter
{
	public FilterPWTA(Layer layer, UnitGroup group)
	{
		super(layer, group);
	}

	@Override
	protected void filter(UnitGroup units)
	{
		double[] sum = new double[Param.phaseScale];
		for (Unit u : units)
			sum[u.phase_new] += u.out_new;
		int win = 0;
		for (int i = 1; i < sum.length; i++)
			if (sum[i] > sum[win])
				win = i;
		for (Unit u : units)
			if (u.phase_new != win)
				silence(u);
	}
}
