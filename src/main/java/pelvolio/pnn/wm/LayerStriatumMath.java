package pelvolio.pnn.wm;

import java.util.Arrays;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Unit;

/**
 * Striatum computed from PFC-I instead of learned: one unit per PFC-I unit. Each PFC-I item is
 * ranked by the order in which it became active, and its striatum unit carries a primacy
 * gradient, gradient^rank times the PFC-I output, at the PFC-I unit's phase. The first item
 * stored is the strongest, so the competition downstream recalls items in presentation order.
 */
public class LayerStriatumMath extends Layer
{
	public static final String	NAME_STRIATUM_LAYER	= "Striatum";

	/**
	 * Ratio between the strengths of successive items.
	 */
	protected static final double	gradient		= 0.9;

	/**
	 * PFC-I output above which an item counts as stored.
	 */
	protected static final double	threshold		= 0.2;

	protected Layer							pfc1;

	/**
	 * Entry order of each PFC-I unit, -1 while it has not been stored.
	 */
	protected int[]							rank;

	protected int								nStored;

	public LayerStriatumMath(Network net, Layer pfc1)
	{
		super(net, NAME_STRIATUM_LAYER, pfc1.size());
		this.pfc1 = pfc1;
	}

	/**
	 * Replaces the new outputs the units computed by the values derived from PFC-I's current
	 * output, before they are committed.
	 */
	@Override
	protected void gateOutput()
	{
		if (rank == null)
		{
			rank = new int[size()];
			Arrays.fill(rank, -1);
			nStored = 0;
		}
		for (int i = 0; i < size(); i++)
		{
			Unit src = pfc1.units.get(i), u = units.get(i);
			if (rank[i] < 0 && src.out > threshold) rank[i] = nStored++;
			u.act_new = u.out_new = rank[i] < 0 ? 0 : Math.pow(gradient, rank[i]) * src.out;
			u.phase_new = src.phase;
		}
	}

	@Override
	public void reset()
	{
		super.reset();
		rank = null;
	}
}
