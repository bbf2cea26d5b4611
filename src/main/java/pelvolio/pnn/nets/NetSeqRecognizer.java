/*
 * Builds a sequence recognizer. An input layer, created here unless one is passed in, feeds a
 * 60x60 NetSeqEncode representation layer. That layer projects all-to-all onto a recognition layer
 * with one unit per item, whose weights are learned competitively. The recognition layer drives a
 * retrieval layer one-to-one, and both item layers carry winner-take-all filters thresholded at
 * recogThreshold. initNetwork creates the filters, clearers and layerRecog, and then calls
 * initSigProcessors, which needs them. The training program switches the recognition filter on at
 * Start; the testing program switches it off and clears all three layers once any recognition unit
 * reaches the threshold.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LayerClearer;
import pelvolio.pnn.core.LearnAlgoCompetitive;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerOutput;

public class NetSeqRecognizer extends Network {
	////////////////////////////////////////////////////////////
	// constants
	
	public static final String NAME_SEQRECOG_NET = "Sequence Recognizer";
	public static final String NAME_INPUT_LAYER = "Phoneme Input";
	public static final String NAME_RECOG_LAYER = "SR Response";
	public static final String NAME_RETRIEVE_LAYER = "SR Output";
	
	public static final String NAME_TRAIN_PROGRAM = "Training";
	public static final String NAME_TEST_PROGRAM = "Testing";
	
	////////////////////////////////////////////////////////////
	// fields
	
	protected NetSeqEncode netSeqEncode = null;
	protected int nInputSize;
	/**
	 * Set only by the constructor that receives an existing input layer; it decides which class
	 * initNetwork uses for the retrieval layer.
	 */
	private boolean embedded = false;
	
	public Layer layerInput;
	public Layer layerRecog;
	public Layer layerRetrieve;
	public LayerClearer clearLayerRep, clearLayerRecog, clearLayerRetrieve;
	public FilterWTA filterRecogWTA, filterRetrWTA;

	/**
	 * The same value sets both WTA filters and the recognition signal, so changing it before
	 * initNetwork moves all three together.
	 */
	private double recogThreshold = 0.75;
	
	Signal sigNewItemRecognized;
	
	////////////////////////////////////////////////////////////
	// constructor
	
	public NetSeqRecognizer(String label, int nInputSize, ItemSet items) {
		super(label, items);
		this.nInputSize = nInputSize;
	}
	
	public NetSeqRecognizer(String label, Layer layerInput, ItemSet items) {
		super(label, items);
		this.nInputSize = layerInput.size();
		this.layerInput = layerInput;
		embedded = true;
	}
	
	////////////////////////////////////////////////////////////
	// methods

	public void initNetwork() {
		super.initNetwork();
		
 		if (layerInput == null) {
			layerInput = new Layer(this, NAME_INPUT_LAYER, nInputSize);
			addLayer(layerInput, true);
		}
 		
 		// The encoder is handed this network's layerInput instead of building its own, so both
 		// networks share the same input units. It is initialized before being added, and its
 		// layerRep must exist before the clearer and the projection below refer to it.
 		netSeqEncode = new NetSeqEncode("Sequence Encoder", layerInput, 60, 60);
 		netSeqEncode.initNetwork();
 		addSubnetwork(netSeqEncode);
 		
 		layerRecog = new Layer(this, NAME_RECOG_LAYER, items); // unit name = item name
 		filterRecogWTA = new FilterWTA(layerRecog, null);
		filterRecogWTA.setThreshold(recogThreshold);
 		addLayer(layerRecog, true);
 		
 		// A standalone recognizer reports through a LayerOutput; an embedded one uses a plain
 		// Layer named NAME_RETRIEVE_LAYER.
 		if (!embedded) {
 			layerRetrieve = new LayerOutput(this, items);
 		} else {
			layerRetrieve = new Layer(this, NAME_RETRIEVE_LAYER, items);
 		}
 		filterRetrWTA = new FilterWTA(layerRetrieve, null);
 		filterRetrWTA.setThreshold(recogThreshold);
 		addLayer(layerRetrieve, true);
 		
 		clearLayerRep = new LayerClearer(netSeqEncode.layerRep);
 		clearLayerRecog = new LayerClearer(layerRecog);
 		clearLayerRetrieve = new LayerClearer(layerRetrieve);
 		addProcessor(clearLayerRep);
 		addProcessor(clearLayerRecog);
 		addProcessor(clearLayerRetrieve);
 		
 		Projection projRepRecog = new Projection(this, netSeqEncode.layerRep, 
 				layerRecog, ProjectionType.ALL_TO_ALL);
 		// Weights start at 0, so no item is favoured until competitive learning at the small
 		// symmetric rate below shapes them.
 		projRepRecog.setWtType(WtInitType.UNIFORM, 0.0);
 		projRepRecog.connect();
 		projRepRecog.setLearner(new LearnAlgoCompetitive(1));
 		projRepRecog.setLRate(0.001, 0.001);
 		
 		Projection projRecRet = new Projection(this, layerRecog, layerRetrieve, 
 				ProjectionType.ONE_TO_ONE);
 		projRecRet.setWtType(WtInitType.UNIFORM, 1.0);
 		projRecRet.connect();
 		
 		initSigProcessors();
	}
	
	protected void initSigProcessors() {
 		// Fires when ANY recognition unit is GREATEREQ recogThreshold; with the default 0.75, a
 		// single unit at 0.75 is enough.
 		sigNewItemRecognized = layerRecog.createSignal(Layer.SignalQuantifier.ANY, 
 				Layer.SignalOperator.GREATEREQ, recogThreshold);
 		
 		SignalProcessorManual sigProc = new SignalProcessorManual(
 				NAME_TRAIN_PROGRAM);
 		addProgram(sigProc);
 		sigProc.addRule("Start", filterRecogWTA.getActON());
 		
 		sigProc = new SignalProcessorManual(NAME_TEST_PROGRAM);
 		addProgram(sigProc);
 		sigProc.addRule("Start", filterRecogWTA.getActOFF());
 		// In testing, the first recognition at threshold clears the encoder representation,
 		// recognition and retrieval layers, so the next input starts from blank layers.
 		sigProc.addRule(this.sigNewItemRecognized, new ActionList(
 				this.clearLayerRep.getActName(), 
 				this.clearLayerRecog.getActName(), 
 		 		this.clearLayerRetrieve.getActName()));
	}
}
