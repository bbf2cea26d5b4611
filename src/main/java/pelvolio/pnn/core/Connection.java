package pelvolio.pnn.core;

import java.util.Arrays;
import java.util.List;

/**
 * A weighted link from one unit to another. Each step it carries the source unit's out and phase,
 * held back by delay steps.
 */
public class Connection
{
	public static final String wtID = "wt";
	private static final List<String> dataIDs = Arrays.asList(wtID);

	public Unit from, to;
	public Projection proj;
	public double wt, wt_new;
	public double wt_min = Double.NEGATIVE_INFINITY, wt_max = Double.POSITIVE_INFINITY;
	// learning rates, read by the learning rules
	public double lrate1, lrate2;
	// delayed copy of the source unit's output and phase
	public double out;
	public int phase;

	protected WtInitType wtType;
	protected Double[] wtParams;
	protected AbstractWeightGenerator generator;

	// delay line: value written delay steps ago sits at pos
	private int delay = 0;
	private double[] outBuf;
	private int[] phaseBuf;
	private int pos = 0;

	public Connection(Projection proj, Unit from, Unit to, WtInitType wtType,
			AbstractWeightGenerator generator, Double... params)
	{
		this.proj = proj;
		this.from = from;
		this.to = to;
		this.generator = generator;
		setWtInitType(wtType, params);
	}

	public void setWtInitType(WtInitType wtType, Double... params)
	{
		this.wtType = wtType;
		this.wtParams = params;
		init();
	}

	public void setWtInitType(AbstractWeightGenerator generator)
	{
		this.generator = generator;
		setWtInitType(WtInitType.CALLBACK);
	}

	/**
	 * Draws the weight again from its init type: UNIFORM p0; RAND uniform in [p0, p1]; NRAND
	 * normal with mean p0 and deviation p1; CALLBACK from the weight generator.
	 */
	public void init()
	{
		double p0 = param(0, 0.0), p1 = param(1, 1.0);
		switch (wtType)
		{
			case UNIFORM:
				wt = p0;
				break;
			case RAND:
				wt = p0 + Network.rand.nextDouble() * (p1 - p0);
				break;
			case NRAND:
				wt = p0 + Network.rand.nextGaussian() * p1;
				break;
			case CALLBACK:
				if (generator != null)
					wt = generator.getWeight(proj, from, to);
				break;
		}
		wt_new = wt;
		reset();
	}

	private double param(int i, double def)
	{
		return wtParams != null && wtParams.length > i && wtParams[i] != null ? wtParams[i] : def;
	}

	public void reset()
	{
		out = 0.0;
		phase = 0;
		if (delay > 0)
		{
			outBuf = new double[delay];
			phaseBuf = new int[delay];
		}
		pos = 0;
	}

	public void setDelay(int delay)
	{
		this.delay = Math.max(0, delay);
		reset();
	}

	/**
	 * Spreads the source output: with delay d the value read is the one the source had d steps
	 * earlier.
	 */
	public void step()
	{
		if (delay == 0)
		{
			out = from.out;
			phase = from.phase;
			return;
		}
		out = outBuf[pos];
		phase = phaseBuf[pos];
		outBuf[pos] = from.out;
		phaseBuf[pos] = from.phase;
		pos = (pos + 1) % delay;
	}

	public void setLRate(double lrate1, double lrate2)
	{
		this.lrate1 = lrate1;
		this.lrate2 = lrate2;
	}

	public void setWtBounds(double min, double max)
	{
		wt_min = min;
		wt_max = max;
	}

	public List<String> getDataIDs()
	{
		return dataIDs;
	}

	public Object getData(String dataID)
	{
		return wtID.equals(dataID) ? (Object) wt : "N/A";
	}
}
