package pelvolio.pnn.core;

import java.util.Vector;

public class ItemSet extends Vector<Item>
{
	private static final long serialVersionUID = -2381958366404546637L;

	/**
	 * Replaces the content by the digit items "0" .. "n-1".
	 */
	public void initDigits(int n)
	{
		clear();
		for (int i = 0; i < n; i++)
			add(new Item(Integer.toString(i)));
	}
}
