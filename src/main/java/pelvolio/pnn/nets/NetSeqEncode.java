package pelvolio.pnn.nets;

import pelvolio.pnn.core.ConnGroup;
import pelvolio.pnn.core.Connection;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoUnnormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;

/**
 * Encodes input sequences on a 2-D representation layer with fixed-width lateral inhibition; input
 * units that share targets have that inhibition removed and are linked by excitatory connections.
 */
public class NetSeqEncode extends Network {
	////////////////////////////////////////////////////////////
	// constants
	public static final String NAME_SEQENC_NET = "Sequence Encoder";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_REP_LAYER = "Seq Representation";
	
	////////////////////////////////////////////////////////////
	// fields
	public Layer layerInput;
	public Layer layerRep;
	protected Projection projInRep, projRepLatInh, projRepLatExt;
	
	protected int nInputSize;
	protected int nRepWidth, nRepHeight;
	protected int nNeighConnectDist = 4;
	protected double nNeighConnectWt = 1.0;
	protected double decayRate = Param.decay_rate;
	
	////////////////////////////////////////////////////////////
	// constructor
	public NetSeqEncode(String label, int nInputSize, 
			int nRepWidth, int nRepHeight) {
		super(label);
		this.nInputSize = nInputSize;
		this.nRepWidth = nRepWidth;
		this.nRepHeight = nRepHeight;
	}
	
	public NetSeqEncode(String label, Layer layerInput, 
			int nRepWidth, int nRepHeight) {
		super(label);
		this.layerInput = layerInput;
		this.nInputSize = layerInput.size();
		this.nRepWidth = nRepWidth;
		this.nRepHeight = nRepHeight;
	}
	
	////////////////////////////////////////////////////////////
	// methods
	public void initNetwork() {
		super.initNetwork();
 		if (layerInput == null) {
			layerInput = new Layer(this, NAME_INPUT_LAYER, nInputSize);
			addLayer(layerInput, true);
		}
 		// layer
		layerRep = new Layer(this, NAME_REP_LAYER, nRepWidth, nRepHeight);
		addLayer(layerRep, true);
		layerRep.setActBounds(0, 1);
		layerRep.setDecay(decayRate);
		// random negative bias (negative sign required)
		for (Unit u: layerRep.units) {
			// floor of a value in [0,5) gives 0 to 4, so each bias is one of 0, -1, -2, -3 or -4.
			double bias = -Math.max(0, Math.floor(rand.nextDouble() * 5));
			u.setBias(bias);
		}
		// projections
		projInRep = new Projection(this, layerInput, layerRep, 
				ProjectionType.ONE_TO_MANY);
		projInRep.setWtType(WtInitType.UNIFORM, 1.0);
		projInRep.connect();
		// inhibitory connections in first projection
		projRepLatInh = new Projection(this, layerRep, layerRep, 
				ProjectionType.MASK); // 1 to 1 and its neighbors
		// Inhibitory weights start at -10; the bounds set below keep them within [-10, 0], so
		// learning can weaken inhibition to zero but never make it excitatory.
		projRepLatInh.setWtType(WtInitType.UNIFORM, -10.0);
		projRepLatInh.setMask(new int[][]{
				{0,0,1,0,0},
				{1,1,0,1,1},
				{0,0,1,0,0},
		}); 
		projRepLatInh.connect();
		projRepLatInh.setLearner(LearnAlgoUnnormalized.getInstance());
		projRepLatInh.setWtBounds(-10, 0);
		projRepLatInh.setLRate(0.1, 0.1);
		// lateral excitatory connections in second projection (simulated)
		projRepLatExt = new Projection(this, layerRep, layerRep, 
				ProjectionType.USER); // to be explicitly added
		// Must run after projInRep and projRepLatInh are connected, since it walks both
		// projections' connections.
		simulateLateralHebbian();
	}
	
	/**
	 * Simulate lateral Hebbian learning.
	 * Relies on the projRepLatInh mask set in initNetwork, 
	 * and on projInRep being connected
	 */
	protected void simulateLateralHebbian() {
		// Clearing first lets this run again from init() without adding duplicate excitatory
		// connections.
		projRepLatExt.removeAllConnections();
		// for each source unit in projInRep
		for (ConnGroup cgo: projInRep.cggo) {
			for (Connection c: cgo) {
				// for each target unit in this group
				Unit unit = c.to;
				// erase all inhibitory connetions on the unit in projRepLatInh
				ConnGroup outgoings = projRepLatInh.cggo.fromUnit(unit);
				for (Connection conn: outgoings) {
					// Only inhibition between two targets of the same input unit is zeroed; other
					// inhibitory weights keep their value.
					if (cgo.toUnit(conn.to) != null) {
						conn.wt = 0;
					}
				}
				// add extra connections on the unit in projRepLatExt
				for (Connection another_c: cgo) {
					Unit neighbor = another_c.to;
					// Squared distance avoids a square root; with nNeighConnectDist 4, an offset
					// of (3,2) gives 13 and is linked, (4,1) gives 17 and is not.
					int squareDist = (unit.x-neighbor.x)*(unit.x-neighbor.x) +
							(unit.y-neighbor.y)*(unit.y-neighbor.y);
					if (unit != neighbor) { // no self-connection
						if (squareDist <= nNeighConnectDist*nNeighConnectDist) { // neighbor only
							projRepLatExt.addConnection(unit, neighbor, 
									WtInitType.UNIFORM, nNeighConnectWt);
						}
					}
				}
			} // each target in target group
		} // each target group
	}
	
	@Override
	public void init() {
		super.init();
		// Runs after super.init() so the zeroed inhibition and the excitatory links are rebuilt
		// after every re-initialisation.
		simulateLateralHebbian();
	}
}
