package pelvolio.pnn.wm;

import java.util.Collections;
import java.util.Vector;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.visual.PNNFrame;

/**
 * Builders of the working-memory model and its test data for the PNN Simulator.
 */
public class Develop
{
	/**
	 * Lists per length in the repetition test set; half of them repeat an item.
	 */
	static int	nListsPerLength	= 4;

	static int	nMaxLength			= 6;

	/**
	 * A WM over the items, initialised, with its layer views open in the frame when one is given.
	 */
	public static WM initWorkMem(PNNFrame frame, ItemSet items)
	{
		WM model = new WM(items, frame);
		model.initNetwork();
		return model;
	}

	/**
	 * Lists of lengths 1 to 6, four of each length, items drawn at random. From length 2 on, every
	 * second list repeats an earlier item at one random later position, as in 3 1 3 or 5 2 7 2.
	 */
	public static DataSet repetitionTestSet(ItemSet items)
	{
		DataSet ds = new DataSet(items);
		Vector<Item> pool = new Vector<Item>(items);
		for (int len = 1; len <= nMaxLength; len++)
			for (int k = 0; k < nListsPerLength; k++)
			{
				Collections.shuffle(pool, Network.rand);
				StimulusList slist = new StimulusList();
				slist.addAll(pool.subList(0, len));
				if (len > 1 && k % 2 == 1)
				{
					int pos = 1 + Network.rand.nextInt(len - 1);
					slist.set(pos, slist.get(Network.rand.nextInt(pos)));
				}
				ds.add(slist);
			}
		return ds;
	}
}
