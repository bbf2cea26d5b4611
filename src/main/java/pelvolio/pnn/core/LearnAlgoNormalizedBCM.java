package pelvolio.pnn.core;

/**
 * The BCM step of LearnAlgoBCM followed by the unit 2-norm rescaling of LearnAlgoNormalized.
 */
public class LearnAlgoNormalizedBCM extends LearnAlgoNormalized
{
	private static final LearnAlgoNormalizedBCM INSTANCE = new LearnAlgoNormalizedBCM();

	public static LearnAlgoNormalizedBCM getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected double delta(Connection c)
	{
		return LearnAlgoBCM.getInstance().delta(c);
	}
}
