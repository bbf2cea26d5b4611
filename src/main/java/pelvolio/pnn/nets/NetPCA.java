/*
 * Builds a PCA layer of PCs units on top of a memory layer. The memory layer is either supplied,
 * or created together with an input layer of the same size that is copied into it one-to-one.
 * Memory feeds the PCA layer and the PCA layer projects back to memory, both through projections
 * that learn with a normalized rule. PCA units inhibit one another laterally, and memory learns
 * its own lateral BCM weights. The public layer and projection fields let an enclosing network
 * such as NetLTM retune bounds and phase weights after initNetwork.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BetaFuncWeight;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoBCM;
import pelvolio.pnn.core.LearnAlgoNormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetPCA extends Network {

	public static final String NAME_PCA_NET = "PCA";
	public static final String NAME_PCA_LAYER = "PCA";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_MEMORY_LAYER = "Memory";

	private int width;
	private int height;
	private int PCs;

	public Layer layerPCA;
	public Layer layerMem;
	public Layer layerInput;

	public Projection projPCALat;
	public Projection projMemLat;
	public Projection projInMem;
	public Projection projMemPCA;
	public Projection projPCAMem;
	
	
	public NetPCA(String label, int width, int height, int PCs) {
		super(label);
		this.width = width;
		this.height = height;
		this.PCs = PCs;
	}


	/**
	 * With this constructor layerInput stays null and projInMem is never built, so any caller that
	 * looks up the input projection needs the width/height constructor.
	 */
	public NetPCA(String label, Layer layerMem, int PCs) {
		super(label);
		this.layerMem = layerMem;
		this.width = layerMem.getDisplayWidth();
		this.height = layerMem.getDisplayHeight();
		this.PCs = PCs;
	}

	
	@Override
	public void initNetwork() {
		super.initNetwork();
		int nMemSize = width * height;

		// layers
		layerPCA = new Layer(this, NAME_PCA_LAYER, PCs);
		addLayer(layerPCA, true);
		layerPCA.setDisplaySize(PCs, 1);
		// NetLTM later replaces this with BetaFuncWeight(1.0, 0.1).
		layerPCA.setBetaFunc(new BetaFuncWeight(1.0, 0.0));
		layerPCA.setDecay(0.0);

		if (layerMem==null) {
			layerMem = new Layer(this, NAME_MEMORY_LAYER, nMemSize);
			addLayer(layerMem, true);
			layerMem.setDisplaySize(width, height);
			layerMem.setDecay(0.001);
			layerInput = new Layer(this, NAME_INPUT_LAYER, width*height);
			addLayer(layerInput, true);
			layerInput.setDisplaySize(width, height);
		}

		projPCALat = new Projection(this, layerPCA, layerPCA, ProjectionType.ALL_TO_ALL_NOSELF);
		projPCALat.setWtType(WtInitType.UNIFORM, 1.0);
		// The weight scales with memory size: a 28x28 memory gives -1/784, about -0.00128.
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
		projMemLat.setWtBounds(-1.0, 0.1);
		
		if (layerInput !=null) {
			projInMem = new Projection(this, layerInput, layerMem, ProjectionType.ONE_TO_ONE);
			projInMem.setWtType(WtInitType.UNIFORM, 1.0);
			projInMem.connect();
		}
		
		// projection from memory to PCA layer
		projMemPCA = new Projection(this, layerMem, layerPCA, ProjectionType.ALL_TO_ALL);
		projMemPCA.setWtType(WtInitType.RAND, 0.0, 0.1);
		projMemPCA.connect();
		// Each direction gets its own LearnAlgoNormalized(2.0) instance.
		projMemPCA.setLearner(new LearnAlgoNormalized(2.0));
		projMemPCA.setLRate(0.01, -0.01);
		// NetLTM narrows these bounds to [0, 1].
		projMemPCA.setWtBounds(-1.0, 1.0);

		// backward projection from PCA layer to memory
		projPCAMem = new Projection(this, layerPCA, layerMem, ProjectionType.ALL_TO_ALL);
		projPCAMem.setWtType(WtInitType.RAND, 0.0, 0.001);
		projPCAMem.setActWt(0.0);
		projPCAMem.setPhaseWt(1.0);
		projPCAMem.connect();
		projPCAMem.setLearner(new LearnAlgoNormalized(2.0));
		projPCAMem.setLRate(0.001, -0.001);
		projPCAMem.setWtBounds(0.0, 1.0);
	}

}
