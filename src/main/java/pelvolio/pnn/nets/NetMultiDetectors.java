package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Several gated repetition detectors on one input layer, each watching a different item of the
 * list: detector k latches the k-th item. A detector's gate starts closed and opens when the
 * detector before it takes its item.
 */
public class NetMultiDetectors extends Network {
	public static final String NAME_MULTIDETECT_NET = "Multiple Detectors";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_DETECTOR_NET = "Detector";

	public NetGatedRepDetector[] detector;

	protected Layer layerInput;
	protected int nDetectors;

	/**
	 * Builds and exports its own "Input" layer, one unit per item.
	 */
	public NetMultiDetectors(String label, ItemSet items, int nDetectors) {
		super(label, items);
		this.nDetectors = nDetectors;
	}

	/**
	 * Watches the given layer, which is not added to this network.
	 */
	public NetMultiDetectors(String label, Layer layerInput, int nDetectors) {
		super(label);
		this.layerInput = layerInput;
		this.nDetectors = nDetectors;
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		if (layerInput == null) {
			layerInput = new Layer(this, NAME_INPUT_LAYER, items);
			addLayer(layerInput, true);
		}

		detector = new NetGatedRepDetector[nDetectors];
		for (int k = 0; k < nDetectors; k++) {
			detector[k] = new NetGatedRepDetector(String.format("%s %s %d", label, NAME_DETECTOR_NET, k + 1), layerInput);
			detector[k].initNetwork();
			addSubnetwork(detector[k]);
			if (k == 0)
				continue;
			// The relay of the previous detector passes its item only while that detector is
			// still free; the same pulse takes this detector's gate (on since reset) away.
			NetGatedBuffer prev = (NetGatedBuffer) detector[k - 1].netBuffer;
			NetGatedBuffer buf = (NetGatedBuffer) detector[k].netBuffer;
			buf.gate.setDefaultState(true);
			Projection projOpen = new Projection(this, prev.layerRelay, buf.gate.layer, ProjectionType.ALL_TO_ALL);
			projOpen.setWtType(WtInitType.UNIFORM, -1.0);
			projOpen.connect();
		}
	}
}
