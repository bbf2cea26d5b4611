package pelvolio.pnn.wm;

import java.util.Vector;

import pelvolio.pnn.core.ItemSet;

/**
 * Stimulus lists over one item set, with the accuracy scores of their last recall.
 */
public class DataSet extends Vector<StimulusList>
{
	private static final long	serialVersionUID	= 3279203625542627826L;

	public ItemSet						itemSet;

	/**
	 * accLen[L-1]: proportion of lists of length L recalled entirely correctly.
	 */
	public double[]						accLen;

	/**
	 * accPos[L-1][p]: proportion of lists of length L with position p recalled correctly.
	 */
	public double[][]					accPos;

	/**
	 * The longest list length, set by calcScores.
	 */
	public int								nMaxLen;

	public DataSet(ItemSet itemSet)
	{
		this.itemSet = itemSet;
	}

	/**
	 * Scores the lists checked since they were made. Fresh arrays are built on each call, so
	 * arrays taken from an earlier call keep their values. A length with no checked lists scores 0.
	 */
	public void calcScores()
	{
		nMaxLen = 0;
		for (StimulusList s : this)
			nMaxLen = Math.max(nMaxLen, s.size());
		accLen = new double[nMaxLen];
		accPos = new double[nMaxLen][];
		int[] count = new int[nMaxLen];
		for (int l = 0; l < nMaxLen; l++)
			accPos[l] = new double[l + 1];
		for (StimulusList s : this)
		{
			if (s.posCorrect == null || s.size() == 0) continue;
			int l = s.size() - 1;
			for (int p = 0; p <= l; p++)
				if (s.posCorrect[p]) accPos[l][p]++;
			if (s.correct) accLen[l]++;
			count[l]++;
		}
		for (int l = 0; l < nMaxLen; l++)
			if (count[l] > 0)
			{
				accLen[l] /= count[l];
				for (int p = 0; p <= l; p++)
					accPos[l][p] /= count[l];
			}
	}
}
