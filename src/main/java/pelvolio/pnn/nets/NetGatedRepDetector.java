package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Repetition detector on a gated buffer: the buffer latches the first item it takes and ignores
 * later ones, so Repetition fires whenever that item comes again, at any distance. netRepCount
 * counts the repetitions; netSepCount counts the other items that arrived while the item was
 * held until it came again, i.e. the separation before its repeat.
 */
public class NetGatedRepDetector extends NetRepDetector {
	public static final String NAME_REPCOUNT_NET = "Rep Count";
	public static final String NAME_SEPCOUNT_NET = "Sep Count";
	public static final String NAME_SEPSTEP_LAYER = "Sep Step";

	public NetCounter netRepCount, netSepCount;

	protected Layer layerSepStep;

	public NetGatedRepDetector(String label, Layer _layerInput) {
		super(label, _layerInput);
	}

	/**
	 * The buffer label carries the detector's label, so each detector gets its own gate actions.
	 */
	@Override
	public NetBuffer createBuffer() {
		return new NetGatedBuffer(label + " " + NAME_BUFFER_NET, layerInput);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		netRepCount = new NetCounter(label + " " + NAME_REPCOUNT_NET);
		netRepCount.initNetwork();
		addSubnetwork(netRepCount);
		netSepCount = new NetCounter(label + " " + NAME_SEPCOUNT_NET);
		netSepCount.initNetwork();
		addSubnetwork(netSepCount);

		// Each repetition pulse adds one to the rep count.
		Projection projRepCount = new Projection(this, layerRepetition.units, netRepCount.layerInput.getMainGroup(), ProjectionType.ALL_TO_ALL);
		projRepCount.setWtType(WtInitType.UNIFORM, 1.0);
		projRepCount.connect();

		// Sep Step fires on a changed item only while the buffer holds one: the bias of -1 needs
		// both the change and the held memory.
		layerSepStep = new Layer(this, NAME_SEPSTEP_LAYER, 1);
		layerSepStep.setBias(-1.0);
		layerSepStep.setActBounds(0.0, 1.0);
		addLayer(layerSepStep);

		Projection projChangeStep = new Projection(this, layerChange, layerSepStep, ProjectionType.ALL_TO_ALL);
		projChangeStep.setWtType(WtInitType.UNIFORM, 1.0);
		projChangeStep.connect();

		Projection projMemStep = new Projection(this, netBuffer.layerMemory, layerSepStep, ProjectionType.ALL_TO_ALL);
		projMemStep.setWtType(WtInitType.UNIFORM, 1.0);
		projMemStep.connect();

		// Once the item has come again, the count holds the separation before that repeat.
		Projection projRepStop = new Projection(this, netRepCount.layerCounter, layerSepStep, ProjectionType.ALL_TO_ALL);
		projRepStop.setWtType(WtInitType.UNIFORM, -1.0);
		projRepStop.connect();

		Projection projSepCount = new Projection(this, layerSepStep.units, netSepCount.layerInput.getMainGroup(), ProjectionType.ALL_TO_ALL);
		projSepCount.setWtType(WtInitType.UNIFORM, 1.0);
		projSepCount.connect();
	}
}
