package pelvolio.pnn.core;

/**
 * Normalised Hebbian rule: the Hebbian step of LearnAlgoUnnormalized, after which every target unit
 * whose incoming weights changed has them (clamped to their bounds) rescaled to unit p-norm. The
 * argument is the norm exponent p; the default 2 gives Oja-like learning of the principal component.
 */
public class LearnAlgoNormalized extends LearnAlgoUnnormalized
{
	protected double p;

	public LearnAlgoNormalized()
	{
		this(2.0);
	}

	public LearnAlgoNormalized(double p)
	{
		this.p = p;
	}

	@Override
	public void calcWeights(Projection proj)
	{
		super.calcWeights(proj);
		for (ConnGroup g : proj.cggi)
			normalize(g);
	}

	/**
	 * g holds one target unit's incoming connections of the projection.
	 */
	protected void normalize(ConnGroup g)
	{
		boolean changed = false;
		double sum = 0;
		for (Connection c : g)
		{
			changed |= c.wt_new != c.wt;
			c.wt_new = Math.max(c.wt_min, Math.min(c.wt_max, c.wt_new));
			sum += Math.pow(Math.abs(c.wt_new), p);
		}
		if (!changed || sum == 0)
			return;
		double norm = Math.pow(sum, 1.0 / p);
		for (Connection c : g)
			c.wt_new /= norm;
	}
}
