package pelvolio.pnn.core;

/**
 * Plain Hebbian rule: dw = rate * pre out * post out. The rate is the connection's lrate1 when the
 * source arrives in the target's phase and lrate2 when it arrives in another phase, so a signed pair
 * such as (0.01, -0.01) binds in-phase units and separates out-of-phase ones.
 */
public class LearnAlgoUnnormalized extends AbstractLearnAlgo
{
	private static final LearnAlgoUnnormalized INSTANCE = new LearnAlgoUnnormalized();

	public static LearnAlgoUnnormalized getInstance()
	{
		return INSTANCE;
	}

	protected static double rate(Connection c)
	{
		return c.phase == c.to.phase ? c.lrate1 : c.lrate2;
	}

	protected double delta(Connection c)
	{
		return rate(c) * c.out * c.to.out;
	}

	@Override
	public void calcWeights(Projection proj)
	{
		for (Connection c : proj.cg)
			c.wt_new = c.wt + delta(c);
	}
}
