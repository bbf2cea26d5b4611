package pelvolio.pnn.wm;

import java.util.Vector;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;

/**
 * Items of a standard vocabulary, each with its spoken form as a phoneme sequence.
 */
public class WordSet extends ItemSet
{
	private static final long	serialVersionUID	= -2150758011349432736L;

	public enum StandardVocabulary
	{
		DIGITS, LETTERS
	}

	// label, then the phonemes of its name
	private static final String[]	DIGITS	= { "0 z ih r ow", "1 w ah n", "2 t uw", "3 th r iy", "4 f ao r", "5 f ay v",
			"6 s ih k s", "7 s eh v ah n", "8 ey t", "9 n ay n" };

	private static final String[]	LETTERS	= { "A ey", "B b iy", "C s iy", "D d iy", "E iy", "F eh f", "G jh iy", "H ey ch",
			"I ay", "J jh ey", "K k ey", "L eh l", "M eh m", "N eh n", "O ow", "P p iy", "Q k y uw", "R aa r", "S eh s", "T t iy",
			"U y uw", "V v iy", "W d ah b ah l y uw", "X eh k s", "Y w ay", "Z z iy" };

	protected PhonemeSet					phonemeSet	= new PhonemeSet();

	/**
	 * Phoneme indices of each word, in item order.
	 */
	protected Vector<int[]>				phonemes		= new Vector<int[]>();

	public WordSet(StandardVocabulary vocabulary)
	{
		for (String word : vocabulary == StandardVocabulary.DIGITS ? DIGITS : LETTERS)
		{
			String[] parts = word.split(" ");
			int[] seq = new int[parts.length - 1];
			for (int i = 1; i < parts.length; i++)
				seq[i - 1] = phonemeSet.getIndex(parts[i]);
			add(new Item(parts[0]));
			phonemes.add(seq);
		}
	}

	public PhonemeSet getPhonemeSet()
	{
		return phonemeSet;
	}

	/**
	 * Size of a phoneme input layer: one unit per phoneme of the vocabulary.
	 */
	public int getInputSize()
	{
		return phonemeSet.getInputSize();
	}

	/**
	 * The phoneme indices of a word of this set.
	 */
	public int[] getPhonemes(Item word)
	{
		return phonemes.get(indexOf(word));
	}
}
