package pelvolio.pnn.wm;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;

/**
 * The phonemes of a vocabulary, one Item each, in order of first use. A phoneme input layer has
 * one unit per phoneme.
 */
public class PhonemeSet extends ItemSet
{
	private static final long	serialVersionUID	= 4302260874532216125L;

	public int getInputSize()
	{
		return size();
	}

	/**
	 * Returns the index of the phoneme, adding it when it is new.
	 */
	public int getIndex(String phoneme)
	{
		for (int i = 0; i < size(); i++)
			if (get(i).label.equals(phoneme)) return i;
		add(new Item(phoneme));
		return size() - 1;
	}
}
