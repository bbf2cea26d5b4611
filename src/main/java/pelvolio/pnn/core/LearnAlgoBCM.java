package pelvolio.pnn.core;

/**
 * BCM rule: dw = rate * pre out * post out * (post out - post out_expected). The target's running
 * mean output (Unit.out_expected) is the sliding threshold: above it the weight grows, below it the
 * weight shrinks (for a positive rate). The rate is chosen by phase as in LearnAlgoUnnormalized.
 */
public class LearnAlgoBCM extends LearnAlgoUnnormalized
{
	private static final LearnAlgoBCM INSTANCE = new LearnAlgoBCM();

	public static LearnAlgoBCM getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected double delta(Connection c)
	{
		Unit post = c.to;
		return rate(c) * c.out * post.out * (post.out - post.out_expected);
	}
}
