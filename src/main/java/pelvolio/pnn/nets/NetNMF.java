/*
 * Builds a factor layer of PCs units that reads from a memory layer and projects back into it.
 * Memory and an input layer of the same size are created only when no memory layer is supplied.
 * Unlike NetPCA, the factor layer reads memory through a biased one-to-one copy called Memory Inh.
 * Both learned paths use competitive learning with weights kept in [0, 1]. Factor units inhibit
 * one another through fixed lateral weights, and memory learns its own lateral BCM weights.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BetaFuncDelta;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoBCM;
import pelvolio.pnn.core.LearnAlgoCompetitive;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Nonnegative-factor variant of NetPCA.
 */
public class NetNMF extends Network {

	public static final String NAME_NMF_NET = "NMF";
	public static final String NAME_NMF_LAYER = "NMF";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_MEMORY_LAYER = "Memory";

	private int width;
	private int height;
	private int PCs;

	public Layer layerNMF;
	public Layer layerMem;
	public Layer layerMemInh;
	public Layer layerInput;

	public Projection projPCALat;
	public Projection projMemLat;
	public Projection projInMem;
	public Projection projMemIPCA;
	public Projection projPCAMem;
	public Projection projPCASelf;
	public Projection projMemInh;
	
	
	public NetNMF(String label, int width, int height, int PCs) {
		super(label);
		this.width = width;
		this.height = height;
		this.PCs = PCs;
	}


	/**
	 * Width and height come from the supplied layer's display size. layerInput stays null, so no
	 * input projection is made.
	 */
	public NetNMF(String label, Layer layerMem, int PCs) {
		super(label);
		this.layerMem = layerMem;
		this.width = layerMem.getDisplayWidth();
		this.height = layerMem.getDisplayHeight();
		this.PCs = PCs;
	}

	
	@Override
	public void initNetwork() {
		super.initNetwork();
		// Sets the size of Memory Inh and scales the factor layer's lateral activity weight.
		int nMemSize = width * height;

		// layers
		layerNMF = new Layer(this, NAME_NMF_LAYER, PCs);
		addLayer(layerNMF, true);
		layerNMF.setDisplaySize(PCs, 1);
		layerNMF.setBetaFunc(BetaFuncDelta.getInstance());
		layerNMF.setDecay(0.0);

		if (layerMem==null) {
			layerMem = new Layer(this, NAME_MEMORY_LAYER, nMemSize);
			addLayer(layerMem, true);
			layerMem.setDisplaySize(width, height);
			layerMem.setDecay(0.001);
			layerInput = new Layer(this, NAME_INPUT_LAYER, width*height);
			addLayer(layerInput, true);
			layerInput.setDisplaySize(width, height);
		}

		layerMemInh = new Layer(this, "Memory Inh", nMemSize);
		addLayer(layerMemInh);
		// Shifts the one-to-one memory copy down by 0.4, and the activity bounds allow values as
		// low as -0.4.
		layerMemInh.setBias(-0.4);
		layerMemInh.setActBounds(-0.4, 1);
		layerMemInh.setDisplaySize(width, height);
		
		projPCALat = new Projection(this, layerNMF, layerNMF, ProjectionType.ALL_TO_ALL_NOSELF);
		projPCALat.setWtType(WtInitType.UNIFORM, 1.0);
		// For a 16x16 memory this is -1/256, about -0.0039.
		projPCALat.setActWt(-1.0/nMemSize);
		projPCALat.setPhaseWt(-10.0);
		projPCALat.connect();

		// memory lateral connections
		projMemLat = new Projection(this, layerMem, layerMem, ProjectionType.ALL_TO_ALL_NOSELF);
		projMemLat.setWtType(WtInitType.RAND, 0.0, 0.0);
		projMemLat.setActWt(0.0);
		projMemLat.setPhaseWt(1.0);
		projMemLat.connect();
		projMemLat.setLearner(LearnAlgoBCM.getInstance());
		projMemLat.setLRate(0.01, 0.0);
		// Learned lateral memory weights can fall as low as -1.0 but can rise only to 0.1.
		projMemLat.setWtBounds(-1.0, 0.1);
		
		if (layerInput !=null) {
			projInMem = new Projection(this, layerInput, layerMem, ProjectionType.ONE_TO_ONE);
			projInMem.setWtType(WtInitType.UNIFORM, 1.0);
			projInMem.connect();
		}
		
		// This copy is built under both constructors, so the factor layer always receives memory
		// through Memory Inh.
		projMemInh = new Projection(this, layerMem, layerMemInh, ProjectionType.ONE_TO_ONE);
		projMemInh.setWtType(WtInitType.UNIFORM, 1.0);
		projMemInh.connect();
		
		// projection from biased memory copy to NMF layer
		projMemIPCA = new Projection(this, layerMemInh, layerNMF, ProjectionType.ALL_TO_ALL);
		projMemIPCA.setWtType(WtInitType.RAND, 0.0, 0.2);
		projMemIPCA.connect();
		// Each learned projection gets its own LearnAlgoCompetitive instance, while the memory
		// lateral projection shares the BCM singleton.
		projMemIPCA.setLearner(new LearnAlgoCompetitive(1.0));
		projMemIPCA.setLRate(0.001, -0.001);
		projMemIPCA.setWtBounds(0.0, 1.0);

		// backward projection from NMF layer to memory
		projPCAMem = new Projection(this, layerNMF, layerMem, ProjectionType.ALL_TO_ALL);
		projPCAMem.setWtType(WtInitType.RAND, 0.0, 0.001);
		projPCAMem.setActWt(0.0);
		projPCAMem.setPhaseWt(1.0);
		projPCAMem.connect();
		projPCAMem.setLearner(new LearnAlgoCompetitive(1.0));
		projPCAMem.setLRate(0.0001, -0.0001);
		projPCAMem.setWtBounds(0.0, 1.0);
	}

}
