package pelvolio.pnn.core;

public class TransFnSatuation extends TransFn
{
	/**
	 * One shared instance serves all callers, since the function holds no state.
	 */
	private static final TransFnSatuation	INSTANCE	= new TransFnSatuation();

	private TransFnSatuation()
	{
	}

	public static TransFn getInstance()
	{
		return INSTANCE;
	}

	@Override
	public double transfer(double net, BUnit unit)
	{
		double pow = 2;
		double semi_sat = 0.5;

		// Saturation function
		double y = Math.pow(net, pow);
		// y = net²/(0.25 + net²), so net 0.5 gives 0.5, and the output nears 1 as net grows.
		y /= Math.pow(semi_sat, pow) + y;
		// Squaring loses the sign, so negative inputs are zeroed explicitly.
		if (net < 0) y = 0;

		return y;
	}

}
