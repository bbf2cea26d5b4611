/*
 * Builds a winner-take-all circuit of nSize units. Each input unit drives one WTA unit with weight
 * 1. WTA units inhibit every other WTA unit with weight -1/nSize and excite themselves with 0.1.
 * Each WTA unit then feeds one output unit that uses a saturating transfer function.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.TransFnSatuation;
import pelvolio.pnn.core.WtInitType;

public class NetWTA extends Network {
	//// constants
	
	public static final String NAME_WTA_NET = "WTA";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_WTA_LAYER = "WTA";
	public static final String NAME_OUTPUT_LAYER = "Output";
	
	//// fields
	int nSize = 0;
	
	public Layer layerInput;
	public Layer layerWTA, layerOut;
	
	////////////////////////////////////////////////////////////
	// constructor
	
	public NetWTA(String label, int nSize) {
		super(label);
		
		this.nSize = nSize;
	}
	
	public void initNetwork() {
		super.initNetwork();
		// Inhibition scales with layer size: for nSize 4 each pair gets -0.25, so the summed
		// weight from the other three units is -0.75, in general -(nSize-1)/nSize.
		double lateral_inhibition = -1.0 / nSize;
		double self_recurrent = 0.1;

		// layers
		layerInput = new Layer(this, NAME_INPUT_LAYER, nSize);
		addLayer(layerInput, Network.LayerType.INPUT);
		layerWTA = new Layer(this, NAME_WTA_LAYER, nSize);
		addLayer(layerWTA, true);
		// Activations have a floor of 0 and no ceiling, and decay is 0, so WTA activity is not
		// pulled back between steps; only the output layer applies saturation.
		layerWTA.setActBounds(0, Double.MAX_VALUE);
		layerWTA.setDecay(0);
		
		// connections
		Projection projLateral = new Projection(this, layerWTA, layerWTA, 
				ProjectionType.ALL_TO_ALL_NOSELF);
		projLateral.setWtType(WtInitType.UNIFORM, lateral_inhibition);
		projLateral.connect();
		Projection projSelf = new Projection(this, layerWTA, layerWTA, 
				ProjectionType.SELF_RECURRENT);
		projSelf.setWtType(WtInitType.UNIFORM, self_recurrent);
		projSelf.connect();
		Projection projInWTA = new Projection(this, layerInput, layerWTA, 
				ProjectionType.ONE_TO_ONE);
		projInWTA.setWtType(WtInitType.UNIFORM, 1.0);
		projInWTA.connect();
		
		layerOut = new Layer(this, NAME_OUTPUT_LAYER, nSize);
		addLayer(layerOut, true);
		layerOut.setTransFn(TransFnSatuation.getInstance());
		Projection projWTAOut = new Projection(this, layerWTA, layerOut, ProjectionType.ONE_TO_ONE);
		projWTAOut.setWtType(WtInitType.UNIFORM, 1.0);
		projWTAOut.connect();
	}
	
}
