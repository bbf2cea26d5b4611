/*
 * Adds two memory-to-memory projections without self connections to a memory layer. That layer is
 * either supplied by the caller or created here along with a hidden input layer of the same size.
 * One projection keeps fixed uniform weights of -0.05. The other starts at zero and learns with
 * BCM within [-0.05, 0.1]. Input is copied one-to-one into memory only when this network created
 * the input layer.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoBCM;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetLateral extends Network {

	public static final String NAME_LATERAL_NET = "Lateral connections";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_MEMORY_LAYER = "Memory";

	private int width;
	private int height;

	public Layer layerMem;
	public Layer layerInput;

	public Projection projMemLat;
	public Projection projInMem;
	public Projection projMemILat;
	
	
	public NetLateral(String label, int width, int height, int PCs) {
		super(label);
		this.width = width;
		this.height = height;
	}

	/**
	 * Width and height come from the supplied layer's display, and layerInput stays null, so no
	 * input projection is built.
	 */
	public NetLateral(String label, Layer layerMem, int PCs) {
		super(label);
		this.layerMem = layerMem;
		this.width = layerMem.getDisplayWidth();
		this.height = layerMem.getDisplayHeight();
	}

	@Override
	public void initNetwork() {
		super.initNetwork();
		int nMemSize = width * height;
		if (layerMem==null) { // no memory layer supplied: create memory and input layers
			layerMem = new Layer(this, NAME_MEMORY_LAYER, nMemSize);
			addLayer(layerMem, true);
			layerMem.setDisplaySize(width, height);
			// Memory activity does not decay.
			layerMem.setDecay(0.0);
			layerInput = new Layer(this, NAME_INPUT_LAYER, width*height);
			addLayer(layerInput, true);
			layerInput.setDisplaySize(width, height);
			layerInput.setVisible(false);
		}

		projMemILat = new Projection(this, layerMem, layerMem, ProjectionType.ALL_TO_ALL_NOSELF);
		projMemILat.setWtType(WtInitType.UNIFORM, -0.05);
		projMemILat.setActWt(0.0);
		projMemILat.setPhaseWt(1.0);
		projMemILat.connect();

		projMemLat = new Projection(this, layerMem, layerMem, ProjectionType.ALL_TO_ALL_NOSELF);
		projMemLat.setWtType(WtInitType.UNIFORM, 0.0);
		projMemLat.setActWt(0.0);
		projMemLat.setPhaseWt(1.0);
		projMemLat.connect();
		projMemLat.setLearner(LearnAlgoBCM.getInstance());
		projMemLat.setLRate(0.1, -0.1);
		// The lower bound equals the fixed weight of the inhibitory projection, so learned weights
		// never become more inhibitory than it.
		projMemLat.setWtBounds(-0.05, 0.1);
		
		if (layerInput !=null) {
			projInMem = new Projection(this, layerInput, layerMem, ProjectionType.ONE_TO_ONE);
			projInMem.setWtType(WtInitType.UNIFORM, 1.0);
			projInMem.connect();
		}
		
	}

}
