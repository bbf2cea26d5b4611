/*
 * Builds a two-layer network in which an input layer feeds a main layer through one all-to-all
 * projection. That projection learns with a normalized rule, starts from random weights, and keeps
 * its weights within [0, 1].
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoNormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetOneLayer extends Network {

	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_LAYER_1 = "Main";

	public Layer layerInput;

	public Layer layerMain;

	public Projection projInMain;

	protected int nInput;
	protected int nLayerSize;

	public NetOneLayer(String label, int nInput, int nLayerSize) {
		super(label);
		this.nInput = nInput;
		this.nLayerSize = nLayerSize;
	}

	@Override
	public void initNetwork() {
		super.initNetwork();
		layerInput = new Layer(this, NAME_INPUT_LAYER, nInput);
		layerMain = new Layer(this, NAME_LAYER_1, nLayerSize);
		addLayer(layerInput, true);
		addLayer(layerMain, true);
		projInMain = new Projection(this, layerInput, layerMain, ProjectionType.ALL_TO_ALL);
		projInMain.setWtType(WtInitType.RAND, 0.0, 1.0);
		projInMain.connect();
		// Each network gets a new learner instance rather than a shared singleton.
		projInMain.setLearner(new LearnAlgoNormalized());
		projInMain.setLRate(0.01, -0.01);
		projInMain.setWtBounds(0.0, 1.0);
	}

}
