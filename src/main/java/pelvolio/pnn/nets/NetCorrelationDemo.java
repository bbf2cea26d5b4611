package pelvolio.pnn.nets;

import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Two learned layers over phase-coded input. Main units push each other's phases apart, so each
 * binds (in-phase Hebbian learning) to a different correlated input group, and the Secondary layer
 * binds to the Main units that are active together.
 */
public class NetCorrelationDemo extends NetTwoLayers {

	public Projection projMainLat;

	public NetCorrelationDemo(String label, int input, int layerSize1, int layerSize2) {
		super(label, input, layerSize1, layerSize2);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		// Act weight 0: the lateral links act on phase only.
		projMainLat = new Projection(this, layerMain, layerMain, ProjectionType.ALL_TO_ALL_NOSELF);
		projMainLat.setWtType(WtInitType.UNIFORM, -1.0);
		projMainLat.setActWt(0.0);
		projMainLat.setPhaseWt(1.0);
		projMainLat.connect();
	}
}
