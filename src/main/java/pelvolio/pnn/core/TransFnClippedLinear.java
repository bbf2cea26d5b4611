package pelvolio.pnn.core;

public class TransFnClippedLinear extends TransFn
{
	protected double	min	= 0;

	protected double	max	= 1;

	public TransFnClippedLinear(double min, double max)
	{
		this.min = min;
		this.max = max;
	}

	public double transfer(double net, BUnit unit)
	{
		// The input is clamped to [min, max]; with 0 and 1, an input of 1.7 gives 1 and -0.3 gives
		// 0.
		return Math.max(min, Math.min(max, net));
	}
}
