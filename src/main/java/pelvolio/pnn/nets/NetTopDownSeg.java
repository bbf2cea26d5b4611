package pelvolio.pnn.nets;

import java.util.Vector;

import pelvolio.pnn.core.ActPattern;
import pelvolio.pnn.core.BlockData;
import pelvolio.pnn.core.ConnGroup;
import pelvolio.pnn.core.Connection;
import pelvolio.pnn.core.Event;
import pelvolio.pnn.core.TrialData;
import pelvolio.pnn.core.WtInitType;

/**
 * A PCA network whose weights are set from data rather than learned.
 */
public class NetTopDownSeg extends NetPCA {
	////////////////////////////////////////////////////////////
	// constants
	public static final String NAME_TOPDOWNSEG_NET = "Top Down Segmentation";
	
	////////////////////////////////////////////////////////////
	// fields
	private Vector<BlockData> dataSets = null; // data information
	
	////////////////////////////////////////////////////////////
	// constructors
	
	public NetTopDownSeg(String label, int width, int height, int PCs) {
		super(label, width, height, PCs);
	}

	////////////////////////////////////////////////////////////
	public Vector<BlockData> getDataSets() {
		return dataSets;
	}

	public void setDataSets(Vector<BlockData> dataSets) {
		this.dataSets = dataSets;
	}

	////////////////////////////////////////////////////////////
	// methods
	
	@Override
	public void initNetwork() {
		super.initNetwork();
		
		// both projections start at 0 and do not learn
		projMemPCA.setWtType(WtInitType.UNIFORM, 0.0);
		projMemPCA.setLearner(null);
		projPCAMem.setWtType(WtInitType.UNIFORM, 0.0);
		projPCAMem.setLearner(null);
		
		// topdown connections obtained from data
		init(); // call once after objects exist
	}

	@Override
	public void init() {
		super.init();
		
	
		// Only the first block is used; trial n's first input pattern sets the weights for unit n.
		BlockData list = getDataSets().get(0);
		int n = 0;
		for (TrialData seq : list) {
			Event e = seq.get(seq.getEvents().firstKey());
			ActPattern pattern = (ActPattern) e.inputs.get(0);
			double[] pat = (double[]) pattern.getPattern();
			// normalize feedback based on individual data
			double sumPat = 0;
			for (int i = 0; i < pat.length; i++) {
				sumPat += pat[i];
			}
			for (int i = 0; i < pat.length; i++) {
				// topdown
				if (i < projMemPCA.cggo.size() && n < projMemPCA.cggo.get(i).size()) {
					ConnGroup cg = projMemPCA.cggo.get(i);
					Connection c = cg.get(n);
					// Top-down weights are the pattern scaled to sum 1, e.g. pattern {1, 3} gives
					// 0.25 and 0.75; a blank pattern gives 0.
					c.wt = (sumPat == 0) ? 0 : pat[i] / sumPat; // change to weights
				}
				// bottom up
				if (n < projPCAMem.cggo.size()) {
					ConnGroup cg = projPCAMem.cggo.get(n);
					Connection c = cg.get(i);
					c.wt = pat[i];
				}
			}
			n++;
		}
	}

}
