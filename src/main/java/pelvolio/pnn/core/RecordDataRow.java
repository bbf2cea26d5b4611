/*
 * Holds one row of recorded values and prints it as one line, the values separated by tabs, each
 * Double rounded to four decimals.
 */
package pelvolio.pnn.core;

import java.util.Vector;

/**
 * One row of recorded values, printed tab separated.
 */
public class RecordDataRow extends Vector<Object>
{
	private static final long serialVersionUID = 8123467783140712591L;

	@Override
	public synchronized String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : this)
			sb.append(sb.length() == 0 ? "" : "\t").append(o instanceof Double ? String.format("%.4f", o) : o);
		return sb.toString();
	}
}
