/*
 * Composes a PCA subnetwork and a winner-take-all subnetwork, then joins them with learned
 * projections. initNetwork builds and adds each subnetwork, then fetches their exported layers. It
 * renames the PCA layer "Groups" and the WTA output "LTM", and hides the WTA input and WTA layers.
 * Four all-to-all projections, with normalized BCM learning and weights bounded to [-1, 1], carry
 * PCA and memory activity into the WTA layer and carry LTM output back to both. Last, it retunes
 * the beta functions and the PCA projections.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BetaFuncWeight;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoNormalizedBCM;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetLTM extends Network {

	public static final String NAME_LTM_NET = "LTM";
	public static final String NAME_LTM_LAYER = "LTM";
	public static final String NAME_GROUP_LAYER = "Groups";
	public int width;
	public int height;
	public int PCs;
	public int LTMs;

	public NetPCA netPCA;
	public NetWTA netWTA;
	
	/**
	 * All four cross projections below use this value for both arguments of setLRate.
	 */
	private double lrateLTM = 0.00001;
	
	public NetLTM(String label, int width, int height, int PCs, int LTMs) {
		super(label);
		this.width = width;
		this.height = height;
		this.PCs = PCs;
		this.LTMs = LTMs;
	}
	
	@Override
	public void initNetwork() {
		super.initNetwork();
		
		netPCA = new NetPCA(NetPCA.NAME_PCA_NET, width, height, PCs);
		// Each subnetwork is initialized before its exported layers are fetched below.
		netPCA.initNetwork();
		addSubnetwork(netPCA);
		
		netWTA = new NetWTA(NetWTA.NAME_WTA_NET, LTMs);
		netWTA.initNetwork();
		addSubnetwork(netWTA);

		netWTA.getExportedLayer(NetWTA.NAME_INPUT_LAYER).setVisible(false);
		Layer layerInput = netPCA.getExportedLayer(NetPCA.NAME_INPUT_LAYER);
		
		Layer layerPCA = netPCA.getExportedLayer(NetPCA.NAME_PCA_LAYER);
		layerPCA.label = NAME_GROUP_LAYER;
		Layer layerMem = netPCA.getExportedLayer(NetPCA.NAME_MEMORY_LAYER);
		// This projection exists because the width/height NetPCA constructor creates its own input
		// layer and copies it into memory.
		Projection projInPCA = netPCA.getProjection(layerInput, layerMem);
		projInPCA.setPhaseWt(1000);
		
		Layer layerWTA = netWTA.getExportedLayer(NetWTA.NAME_WTA_LAYER);
		layerWTA.setVisible(false);
		Layer layerLTM = netWTA.getExportedLayer(NetWTA.NAME_OUTPUT_LAYER);
		layerLTM.label = NAME_LTM_LAYER;
		
		// The forward paths into the WTA layer start from small random weights, while the backward
		// LTM paths below pass zero for both RAND parameters.
		Projection projPCALTM = new Projection(this, layerPCA, layerWTA, ProjectionType.ALL_TO_ALL);
		projPCALTM.setWtType(WtInitType.RAND, 0.0, 0.01);
		projPCALTM.setPhaseWt(0);
		projPCALTM.connect();
		projPCALTM.setLearner(LearnAlgoNormalizedBCM.getInstance());
		projPCALTM.setLRate(lrateLTM, lrateLTM);
		projPCALTM.setWtBounds(-1, 1);

		Projection projMemLTM = new Projection(this, layerMem, layerWTA, ProjectionType.ALL_TO_ALL);
		projMemLTM.setWtType(WtInitType.RAND, 0.0, 0.01);
		projMemLTM.setPhaseWt(0);
		projMemLTM.connect();
		projMemLTM.setLearner(LearnAlgoNormalizedBCM.getInstance());
		projMemLTM.setLRate(lrateLTM, lrateLTM);
		projMemLTM.setWtBounds(-1, 1);

		Projection projLTMPCA = new Projection(this, layerLTM, layerPCA, ProjectionType.ALL_TO_ALL);
		projLTMPCA.setWtType(WtInitType.RAND, 0.0, 0.0);
		projLTMPCA.setPhaseWt(0);
		projLTMPCA.connect();
		projLTMPCA.setLearner(LearnAlgoNormalizedBCM.getInstance());
		projLTMPCA.setLRate(lrateLTM, lrateLTM);
		projLTMPCA.setWtBounds(-1, 1);
		
		Projection projLTMMem = new Projection(this, layerLTM, layerMem, ProjectionType.ALL_TO_ALL);
		projLTMMem.setWtType(WtInitType.RAND, 0.0, 0.0);
		projLTMMem.setPhaseWt(0);
		projLTMMem.connect();
		projLTMMem.setLearner(LearnAlgoNormalizedBCM.getInstance());
		projLTMMem.setLRate(lrateLTM, lrateLTM);
		projLTMMem.setWtBounds(-1, 1);
		
		// Replaces NetPCA's BetaFuncWeight(1.0, 0.0) on the PCA layer, and gives memory the same
		// function.
		layerPCA.setBetaFunc(new BetaFuncWeight(1.0, 0.1));
		layerMem.setBetaFunc(new BetaFuncWeight(1.0, 0.1));
		
		
		// Narrows NetPCA's memory-to-PCA bounds from [-1, 1] to [0, 1], and raises the
		// PCA-to-memory phase weight from 1.0 to 50.
		netPCA.projMemPCA.setWtBounds(0.0, 1.0);
		netPCA.projPCAMem.setWtBounds(0.0, 1.0);
		netPCA.projPCAMem.setPhaseWt(50);
	}

}
