package pelvolio.pnn.core;

/**
 * Competitive learning: only the winner, the target unit with the largest positive output (the
 * first on ties), learns, by the normalised Hebbian rule with norm exponent p. Its weights turn
 * toward the input it received; the other targets keep theirs, and with no active target nothing learns.
 */
public class LearnAlgoCompetitive extends LearnAlgoNormalized
{
	public LearnAlgoCompetitive(double p)
	{
		super(p);
	}

	@Override
	public void calcWeights(Projection proj)
	{
		Unit winner = null;
		for (Unit u : proj.to)
			if (u.out > 0 && (winner == null || u.out > winner.out))
				winner = u;
		for (Connection c : proj.cg)
			c.wt_new = c.to == winner ? c.wt + delta(c) : c.wt;
		for (ConnGroup g : proj.cggi)
			normalize(g);
	}
}
