/*
 * Checks that StimulusList.check scores recall by strict serial position, and that
 * DataSet.calcScores averages those scores per list length and per position.
 */
package pelvolio.pnn.wm;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;

public class ScoringTest
{
	/**
	 * Digit items 0..9, shared statically so that list() can build lists by index.
	 */
	static ItemSet items = new ItemSet();
	static
	{
		items.initDigits(10);
	}

	static StimulusList list(int... ids)
	{
		StimulusList s = new StimulusList();
		for (int i : ids)
			s.add(items.get(i));
		return s;
	}

	@Test
	public void checkScoresStrictSerialPositions()
	{
		StimulusList s = list(1, 2, 3);
		assertTrue(s.check(list(1, 2, 3)));
		assertFalse(s.check(list(1, 3, 2)));
		// Only position 0 matches when 2 and 3 are swapped.
		assertTrue(Arrays.equals(new boolean[] { true, false, false }, s.posCorrect));
		// Omissions and extra items make the recall wrong, while matching positions still count.
		assertFalse(s.check(list(1, 2)));
		assertTrue(Arrays.equals(new boolean[] { true, true, false }, s.posCorrect));
		assertFalse(s.check(list(1, 2, 3, 4)));
		assertFalse(s.check(new Vector<Item>()));
	}

	@Test
	public void calcScoresAveragesPerLength()
	{
		DataSet ds = new DataSet(items);
		ds.add(list(5));
		ds.add(list(1, 2, 3));
		ds.add(list(4, 5, 6));
		ds.add(list(7, 8)); // never checked: no score
		ds.get(0).check(list(5));
		ds.get(1).check(list(1, 2, 3));
		ds.get(2).check(list(4, 6, 5));
		ds.calcScores();
		assertEquals(3, ds.nMaxLen);
		// accLen is indexed by length - 1: length 1 scores 1, length 2 was never checked and
		// scores 0, and length 3 averages 1 and 0 to 0.5.
		assertArrayEquals(new double[] { 1, 0, 0.5 }, ds.accLen, 1e-9);
		assertArrayEquals(new double[] { 1 }, ds.accPos[0], 1e-9);
		assertArrayEquals(new double[] { 0, 0 }, ds.accPos[1], 1e-9);
		// For length 3, position 0 is right in both lists, and positions 1 and 2 in one of the
		// two.
		assertArrayEquals(new double[] { 1, 0.5, 0.5 }, ds.accPos[2], 1e-9);
		// Arrays from an earlier call keep their values.
		double[] before = ds.accLen;
		ds.get(2).check(list(4, 5, 6));
		ds.calcScores();
		assertEquals(0.5, before[2], 1e-9);
		assertEquals(1.0, ds.accLen[2], 1e-9);
	}
}
