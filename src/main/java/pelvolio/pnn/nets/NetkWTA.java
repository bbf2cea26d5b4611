/*
 * Builds a k-winner-take-all circuit of nSize units. Each input unit drives one WTA unit with
 * weight 1. WTA units use an arctangent transfer with gain 100 and unbounded activations. They
 * inhibit each other with weight -1/C, excite themselves with a/C, and each carries decay gamma
 * and bias (2K-nSize)/C. Units are added one at a time so that decay, bounds and bias can be set
 * on each unit.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.TransFnArcTan;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;

public class NetkWTA extends Network {
	public static final String NAME_WTA_NET = "K-WTA";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_WTA_LAYER = "K-WTA";

	int nSize;
	int K;
	
	public NetkWTA(String label, int nSize, int K) {
		super(label);
		
		this.nSize = nSize;
		this.K = K;
		
	}
	
	public void initNetwork() {
		super.initNetwork();
		// Worked case with C 50 and a 0.5, for nSize 10 and K 3: lateral weight -0.02, self weight
		// 0.01, gamma (9 + 0.5)/50 = 0.19, bias (6 - 10)/50 = -0.08.
		double C = 50;
		double gain = 100;
		double lateral_inhibition = 1.0 / C * -1.0;
		double parameter_a = 0.5;
		double self_recurrent = 1.0 / C * parameter_a;
		double gamma = 1.0 / C * (nSize - 1 + Math.abs(parameter_a));
		// The bias is positive only when K exceeds nSize/2 and is zero when 2K equals nSize; 2*K -
		// nSize is computed in int before it is scaled by the double 1/C.
		double bias = 1.0 / C * (2 * K - nSize);

		// layers
		Layer layerInput = new Layer(this, NAME_INPUT_LAYER);
		addLayer(layerInput, Network.LayerType.INPUT);
		// create input units
		for (int i = 0; i < nSize; i++) {
			Unit u = new Unit(layerInput);
			layerInput.addUnit(u);
		}
		
		Layer layerWTA = new Layer(this, NAME_WTA_LAYER);
		addLayer(layerWTA, true);
		layerWTA.setTransFn(new TransFnArcTan(gain));
		for (int i = 0; i < nSize; i++) {
			Unit u = new Unit(layerWTA);
			u.setDecay(gamma);
			// Bounds are opened to both infinities so that negative activations can feed the
			// arctangent transfer.
			u.setActBounds(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
			u.setBias(bias);
			layerWTA.addUnit(u);
		}
		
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
	}
}
