/*
 * Replays a buffered retrieval back into a retrieve layer supplied by the caller, alongside an IOR
 * layer, under counter control. While the rep-input counter holds activity, the buffer copies the
 * retrieve layer one step late. An InsertNow pulse then opens gated projections that push the
 * buffer into retrieve (weight 10) and inhibit IOR (weight -100). Each retrieval turns on
 * newRetrieve, which after delays lowers Sep-Inner and drives InsertNow. A manual signal program
 * switches these gates, so initNetwork builds the counters first, then layers, projections and
 * finally that program.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LayerClearer;
import pelvolio.pnn.core.LayerGated;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionGated;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.TransFnStep;
import pelvolio.pnn.core.WtInitType;

public class NetRepProducer extends Network {
	// Constants for subnetworks, layers and programs
	public static final String NAME_REP_PRODUCER_NET = "Repetition Producer";
	public static final String NAME_REPINPUT_NET = "Rep Input";
	public static final String NAME_SEPINPUT_NET = "Sep Input";
	public static final String NAME_SEPINNER_NET = "Sep Inner";
	public static final String NAME_NEW_RETRIEVE = "RP-New-Retrieve";
	public static final String NAME_BUFFER_LAYER = "RP-Buffer";
	public static final String NAME_INSERTNOW_LAYER = "RP-InsertNow";
	public static final String NAME_REP_PROD_PROGRAM = "REP-PROD";
	// Inner units
	public BiState retrieveCtrl, newRetrieve;
	// Layers passed in from top level
	public Layer layerRetrieve, layerIOR;
	// Inner layers
	public Layer layerBuffer;
	public LayerGated layerInsertNow;
	// Layer clearers
	public LayerClearer clearBuffer, clearSep;
	// Counter nets
	public NetCounter netRepInput, netSepInput, netSepInner;
	// Gated projections
	public ProjectionGated projBuffer, projSepIn, projBufRetr, projBufIOR;

	public NetRepProducer(String label, Layer _layerRetrieve, Layer _layerIOR) {
		super(label);
		layerRetrieve = _layerRetrieve;
		layerIOR = _layerIOR;
	}

	public void initNetwork() {
		super.initNetwork();
		
		// Counters are built and initialized before anything else, since clearSep and several
		// projections reach their layerCounter and layerInput fields.
		netRepInput = new NetCounter(NAME_REPINPUT_NET);
		netRepInput.initNetwork();
		netSepInput = new NetCounter(NAME_SEPINPUT_NET);
		netSepInput.initNetwork();
		netSepInner = new NetCounter(NAME_SEPINNER_NET);
		netSepInner.initNetwork();

		addSubnetwork(netRepInput);
		addSubnetwork(netSepInput);
		addSubnetwork(netSepInner);

		newRetrieve = new BiState(this, NAME_NEW_RETRIEVE, true);
		// newRetrieve's unit carries bias -1.0; the sigRetrieved rule triggers its on-action.
		newRetrieve.getUnit().setBias(-1.0);
		addProcessor(newRetrieve);

		layerInsertNow = new LayerGated(this, NAME_INSERTNOW_LAYER, 1);
		// Step function acts as a primitive onset detector
		layerInsertNow.setTransFn(new TransFnStep(0.5, 0.0, 1.0));	
		// Buffer size equals the retrieve layer's main group so the one-to-one projections in both
		// directions line up unit for unit.
		layerBuffer = new Layer(this, NAME_BUFFER_LAYER, layerRetrieve.getMainGroup().size());
		layerBuffer.setDecay(Param.decay_rate);

		clearBuffer = new LayerClearer(layerBuffer);
		// clearSep empties Sep-Input's counter layer when sigDone fires.
		clearSep = new LayerClearer(netSepInput.layerCounter);
		addProcessor(clearBuffer);
		addProcessor(clearSep);

		addLayer(layerBuffer, true);
		addLayer(layerInsertNow, true);

		/*** Projections ***/

		projBuffer = new ProjectionGated(this, layerRetrieve.getMainGroup(), layerBuffer.getMainGroup(), ProjectionType.ONE_TO_ONE);
		projBuffer.setWtType(WtInitType.UNIFORM, 1.0);
		projBuffer.connect();
		// With delay 1 the buffer receives retrieve activity one step late, and sigBufLoaded
		// closes this gate once the buffer holds anything, so later retrievals do not add to it.
		projBuffer.setDelay(1);

		projBufRetr = new ProjectionGated(this, layerBuffer.getMainGroup(), layerRetrieve.getMainGroup(), ProjectionType.ONE_TO_ONE);
		// Both buffer outputs, weight 10 into retrieve and -100 into IOR, are opened together by
		// sigInsertNow and closed together by sigRetrieved.
		projBufRetr.setWtType(WtInitType.UNIFORM, 10.0);
		projBufRetr.connect();

		projBufIOR = new ProjectionGated(this, layerBuffer.getMainGroup(), layerIOR.getMainGroup(), ProjectionType.ONE_TO_ONE);
		projBufIOR.setWtType(WtInitType.UNIFORM, -100.0);
		projBufIOR.connect();

		Projection projSumInsert = new Projection(this, newRetrieve.layer, layerInsertNow, ProjectionType.ONE_TO_ONE);
		projSumInsert.setWtType(WtInitType.UNIFORM, 1.0);
		projSumInsert.connect();
		projSumInsert.setDelay(5);

		Projection projDecreaseSep = new Projection(this, newRetrieve.layer, netSepInner.layerCounter, ProjectionType.ALL_TO_ALL);
		projDecreaseSep.setWtType(WtInitType.UNIFORM, -1.0);
		projDecreaseSep.connect();
		// Delay 4 here against 5 into InsertNow means newRetrieve lowers Sep-Inner one step before
		// it reaches InsertNow.
		projDecreaseSep.setDelay(4);

		/*** Decrement rep input layer ***/

		Projection projSepInsert = new Projection(this, netSepInner.layerCounter, layerInsertNow, ProjectionType.ALL_TO_ALL);
		projSepInsert.setWtType(WtInitType.UNIFORM, -1.0);
		projSepInsert.connect();

		// Targets group index 1 of the rep-input counter's input layer, so that layer must have at
		// least two groups.
		Projection projDecreaseRep = new Projection(this, layerInsertNow.getMainGroup(), netRepInput.layerInput.groups.get(1), ProjectionType.ALL_TO_ALL);
		projDecreaseRep.setWtType(WtInitType.UNIFORM, 1.0);
		projDecreaseRep.connect();

		/*** Recall sequence control ***/

		projSepIn = new ProjectionGated(this, netSepInput.layerCounter, netSepInner.layerCounter, ProjectionType.ONE_TO_ONE);
		projSepIn.setWtType(WtInitType.UNIFORM, 10.0);
		projSepIn.connect();
		// Closed by default with gate bias -1.0; sigActivated and sigInsertNow open it, and weight
		// 10 copies Sep-Input's count into Sep-Inner.
		projSepIn.getGate().setDefaultState(false);
		projSepIn.getGate().getUnit().setBias(-1.0);

		/*** Initialize signal processor ***/

		initSigProcessor();
	}

	/**
	 * Signals compare layer sums: sigActivated when the rep-input count is at least 1, sigDone
	 * when it is exactly 0, and the buffer, InsertNow and retrieve signals whenever those layers
	 * have a positive sum.
	 */
	protected void initSigProcessor() {
		SignalProcessorManual sigProc = new SignalProcessorManual(NAME_REP_PROD_PROGRAM);
		addProgram(sigProc);

		// General signals
		// Any activity on rep stream
		Signal sigActivated = netRepInput.layerCounter.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATEREQ, 1.0);
		// Checks buffer output delay
		Signal sigBufLoaded = layerBuffer.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0.0);
		// Checks InsertNow pulse
		Signal sigInsertNow = layerInsertNow.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0.0);
		// Checks retrieval
		Signal sigRetrieved = layerRetrieve.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0.0);
		// Finished replaying
		Signal sigDone = netRepInput.layerCounter.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.EQ, 0.0);

		// Basic rules
		sigProc.addRule(sigActivated, new ActionList(projBuffer.getOnAct(), layerInsertNow.getOnAct(), clearBuffer.getAct(), projSepIn.getOnAct()));
		sigProc.addRule(sigBufLoaded, projBuffer.getOffAct());
		sigProc.addRule(sigInsertNow, new ActionList(projBufRetr.getOnAct(), projBufIOR.getOnAct(), projSepIn.getOnAct()));
		sigProc.addRule(sigRetrieved, new ActionList(projBufRetr.getOffAct(), projBufIOR.getOffAct(), newRetrieve.getOnAct()));	
		// When the rep-input count reaches zero, InsertNow is switched off and Sep-Input cleared,
		// ending the replay.
		sigProc.addRule(sigDone, new ActionList(layerInsertNow.getOffAct(), clearSep.getAct()));
	}
}
