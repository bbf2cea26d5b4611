/*
 * Working-memory model whose optimizerGetData picks which data-set scores the Optimizer fits:
 * accLen for nFitData 0, the accPos row at index nMaxLen-1 for 1, or both joined for 2. Any other
 * value returns null.
 */
package pelvolio.wm;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.visual.PNNFrame;
import pelvolio.pnn.wm.DataSet;
import pelvolio.pnn.wm.WM;

public class RepetitionWM extends WM {
	static int nItems = 10;
	static int nListLen = 6;
	public int nFitData = 0; // 0: length, 1: position, 2: both

	public RepetitionWM(ItemSet itemSet, PNNFrame frame) {
		super(itemSet, frame);
	}

	public RepetitionWM(ItemSet itemSet) {
		super(itemSet);
	}

	public void setFitData(int nFitData) {
		this.nFitData = nFitData;
	}
	
	@Override
	public double[] optimizerGetData(DataSet ds) {
		double[] data = null;
		switch (nFitData) {
		case 0: // length
			data = ds.accLen;
			break;
		case 1: // position
			data = ds.accPos[ds.nMaxLen-1];
			break;
		case 2: // both
			// Length accuracies come first and position accuracies follow them.
			data = new double[ds.accLen.length + ds.accPos[ds.nMaxLen-1].length];
			System.arraycopy(ds.accLen, 0, 
					data, 0, ds.accLen.length);
			System.arraycopy(ds.accPos[ds.nMaxLen-1], 0, 
					data, ds.accLen.length, ds.accPos[ds.nMaxLen-1].length);
		}

		return data;
	}

}
