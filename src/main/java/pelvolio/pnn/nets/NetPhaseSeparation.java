/*
 * Copies an item-based input layer one-to-one into a main layer built on the same item set. Each
 * main unit is linked to every other main unit, but not to itself, through a weighted projection.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.ProjectWeighted;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerInput;

public class NetPhaseSeparation extends Network {
	
	public NetPhaseSeparation(String label) {
		this(label, null);
	}
	
	public NetPhaseSeparation(String label, ItemSet items) {
		super(label, items);
	}
	
	@Override
	public void initNetwork() {
		super.initNetwork();
		
		LayerInput layerInput = new LayerInput(this, items);
		addLayer(layerInput);
		
		Layer layerMain = new Layer(this, "Main", items);
		addLayer(layerMain);
		// Main activity does not decay.
		layerMain.setDecay(0.0);
		
		Projection projInMain = new Projection(this, layerInput, layerMain, ProjectionType.ONE_TO_ONE);
		projInMain.setWtType(WtInitType.UNIFORM, 1.0);
		projInMain.connect();
		
		// The uniform weight of -0.0001 and the extra 10000.0 argument have a product of -1.0.
		ProjectWeighted projMainSelf = new ProjectWeighted(this, layerMain, layerMain, ProjectionType.ALL_TO_ALL_NOSELF, 10000.0);
		projMainSelf.setWtType(WtInitType.UNIFORM, -0.0001);
		projMainSelf.connect();
	}

}
