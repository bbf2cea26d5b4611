package pelvolio.pnn.core;

import java.util.Vector;

/**
 * Rows of recorded values, one row per line.
 */
public class RecordDataColumn extends Vector<RecordDataRow>
{
	private static final long serialVersionUID = -6081196000539627226L;

	@Override
	public synchronized String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (RecordDataRow r : this)
			sb.append("\n").append(r);
		return sb.toString();
	}
}
