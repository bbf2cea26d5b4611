package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetRepDetector extends Network {
	// Constants for subnetworks and layers
	public static final String NAME_REPDETECT_NET = "Repetition Detector";
	public static final String NAME_BUFFER_NET = "Buffer";
	public static final String NAME_REPDETECT_LAYER = "Repetition";
	public static final String NAME_CHGDETECT_LAYER = "Change";

	protected NetBuffer netBuffer;
	// Layers visible to domain
	protected Layer layerInput;
	protected Layer layerCompare;
	protected Layer layerChange;
	public Layer layerRepetition;

	public NetRepDetector(String label, Layer _layerInput) {
		super(label);
		layerInput = _layerInput;
	}

	/**
	 * The buffer must read the same input layer, so memory and input line up one to one in the
	 * comparators.
	 */
	public NetBuffer createBuffer() {
		return new NetBuffer(NAME_BUFFER_NET, layerInput);
	}

	public void initNetwork() {
		super.initNetwork();

		// Buffer holds the previous input for comparison with the new input
		netBuffer = createBuffer(); netBuffer.initNetwork(); addSubnetwork(netBuffer);

		// The termwise comparator layer is inhibited by the old-stream buffer and excited by the updated input stream. It only fires when there are differences btw the two.
		layerCompare = new Layer(this, "Comparators", layerInput.size());
		// Comparators get input minus buffered memory per unit. Change sums them, and Repetition
		// gets the delayed new-item signal minus Change.
		layerChange = new Layer(this, NAME_CHGDETECT_LAYER, 1);
		layerRepetition = new Layer(this, NAME_REPDETECT_LAYER, 1);

		addLayer(layerCompare);
		addLayer(layerChange, true);
		addLayer(layerRepetition, true);

		// With the cap, Change can take at most 1 off Repetition through its -1 weight. Identical
		// input and memory give Change 0, so only the new-item drive remains.
		layerChange.setActBounds(0.0, 1.0);

        // The -1 weight cancels the old stream term by term. A matching unit contributes 0.
        Projection projMemChange = new Projection(this, netBuffer.layerMemory, layerCompare, ProjectionType.ONE_TO_ONE);
		projMemChange.setWtType(WtInitType.UNIFORM, -1.0);
		projMemChange.connect();

		Projection projInChange = new Projection(this, layerInput, layerCompare, ProjectionType.ONE_TO_ONE);
		projInChange.setWtType(WtInitType.UNIFORM, 1.0);
		projInChange.connect();

		Projection projCompChange = new Projection(this, layerCompare, layerChange, ProjectionType.ALL_TO_ALL);
		projCompChange.setWtType(WtInitType.UNIFORM, 1.0);
		projCompChange.connect();

		Projection projNewRep = new Projection(this, netBuffer.layerNewItem, layerRepetition, ProjectionType.ONE_TO_ONE);
		projNewRep.setWtType(WtInitType.UNIFORM, 1.0);
		projNewRep.connect();
		// One-step onset delay so the change signal (neg) meets the rep signal (pos)
		projNewRep.setDelay(1);

		Projection projChangeRep = new Projection(this, layerChange, layerRepetition, ProjectionType.ONE_TO_ONE);
		projChangeRep.setWtType(WtInitType.UNIFORM, -1.0);
		projChangeRep.connect();
	}
}
