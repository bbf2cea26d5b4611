package pelvolio.pnn.core;

/**
 * Winner-take-all: the unit with the largest new output (the first on ties) keeps it if it reaches
 * the threshold (0 by default); every other unit is silenced.
 */
public class FilterWTA extends Filter
{
	protected double threshold = 0.0;

	public FilterWTA(Layer layer, UnitGroup group)
	{
		super(layer, group);
	}

	public void setThreshold(double threshold)
	{
		this.threshold = threshold;
	}

	@Override
	protected void filter(UnitGroup units)
	{
		Unit winner = null;
		for (Unit u : units)
			if (winner == null || u.out_new > winner.out_new)
				winner = u;
		for (Unit u : units)
			if (u != winner || u.out_new < threshold)
				silence(u);
	}
}
