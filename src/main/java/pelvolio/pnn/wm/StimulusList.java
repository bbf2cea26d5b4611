package pelvolio.pnn.wm;

import java.util.Vector;

import pelvolio.pnn.core.Item;

/**
 * One list of items to remember, with the outcome of its last recall.
 */
public class StimulusList extends Vector<Item>
{
	private static final long	serialVersionUID	= -5046934713006011312L;

	/**
	 * Per list position, whether the last recall put the right item there. Null until checked.
	 */
	boolean[]									posCorrect	= null;

	/**
	 * Whether the last recall was entirely correct.
	 */
	boolean										correct;

	/**
	 * Strict serial scoring: position i is correct when output i is the item at i. The recall is
	 * correct when every position is and nothing extra was output. For example [1 2 3] recalled as
	 * [1 3 2] is correct at position 0 only.
	 */
	public boolean check(Vector<Item> output)
	{
		posCorrect = new boolean[size()];
		boolean all = output.size() == size();
		for (int i = 0; i < size(); i++)
		{
			posCorrect[i] = i < output.size() && get(i).equals(output.get(i));
			all &= posCorrect[i];
		}
		return correct = all;
	}
}
