package pelvolio.pnn.core;

public class TransFnStep extends TransFn
{
	protected double	threshold	= 0;

	protected double	low				= 0;

	protected double	high			= 1;

	public TransFnStep(double threshold, double low, double high)
	{
		this.threshold = threshold;
		this.low = low;
		this.high = high;
	}

	public double transfer(double net, BUnit unit)
	{
		// The comparison is strict, so with threshold 0 an input of exactly 0 gives low.
		return net > threshold ? high : low;
	}
}
