package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoNormalized;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetTwoLayers extends NetOneLayer {
	////////////////////////////////////////////////////////////
	// constants
	
	public static final String NAME_LAYER_2 = "Secondary";
	
	////////////////////////////////////////////////////////////
	// fields
	
	public Layer layerSecond;
	public Projection projOneTwo;
	protected int layerTwoSize;
	
	////////////////////////////////////////////////////////////
	// constructor	
	
	/**
	 * @param input - the size of input layer
	 * @param layerSize1 - the size of main layer
	 * @param layerSize2 - the size of secondary layer
	 */
	public NetTwoLayers(String label, int input, int layerSize1, int layerSize2) {
		super(label,input, layerSize1);
		
		this.layerTwoSize = layerSize2;
	}
	
	////////////////////////////////////////////////////////////
	// methods
	
	public void initNetwork() {
		// Must run first, since it creates layerMain used by projOneTwo.
		super.initNetwork();

		// second layer
		layerSecond = new Layer(this, NAME_LAYER_2, layerTwoSize);
		addLayer(layerSecond, true);
		
		// projection from main to layerSecond
		projOneTwo = new Projection(this, layerMain, layerSecond, 
				ProjectionType.ALL_TO_ALL);
		// Random initial weights in the same [0, 1] range that the bounds below enforce.
		projOneTwo.setWtType(WtInitType.RAND, 0.0, 1.0);
		projOneTwo.connect();
		projOneTwo.setLearner(new LearnAlgoNormalized());
		projOneTwo.setLRate(0.01, -0.01);
		projOneTwo.setWtBounds(0, 1);
	}
}
