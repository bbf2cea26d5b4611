package pelvolio.pnn.core;

public class TransFnArcTan extends TransFn
{
	double	gain	= 1;

	public TransFnArcTan()
	{
		this(1);
	}

	public TransFnArcTan(double gain)
	{
		this.gain = gain;
	}

	@Override
	public double transfer(double theta, BUnit unit)
	{
		// The output lies strictly between -1 and 1, and gain sets the slope; gain 1 and input 1
		// give atan(1)/π·2 = 0.5.
		return Math.atan(theta * this.gain) / Math.PI * 2;
	}
}
