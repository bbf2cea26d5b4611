package pelvolio.pnn.core;

import java.lang.reflect.Field;

/**
 * Global simulation parameters.
 */
public class Param
{
	// number of phases a unit can take
	public static int phaseScale = 10;
	// default sensitivity of the activity-to-phase function
	public static double epsilon = 0.0001;
	// an input counts for the phase choice only above this
	public static double significant_input = 0.1;
	public static double decay_rate = 0.001;
	public static double noise = 0.0;
	public static double phoneme_decay_rate = 0.1;
	// time one network step takes, in ms
	public static int tick = 25;
	// time between two presented items, in ms
	public static int presentRate = 1000;

	/**
	 * Sets the parameter whose field name is id, e.g. setParam("noise", 0.1).
	 */
	public static void setParam(String id, double v)
	{
		try
		{
			Field f = Param.class.getField(id);
			if (f.getType() == int.class)
				f.setInt(null, (int) Math.round(v));
			else
				f.setDouble(null, v);
		}
		catch (NoSuchFieldException | IllegalAccessException e)
		{
			throw new IllegalArgumentException("Unknown parameter: " + id, e);
		}
	}
}
