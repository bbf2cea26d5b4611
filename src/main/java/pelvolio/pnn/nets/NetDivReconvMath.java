/*
 * Wires a fixed-weight recall network: Input feeds PFC-I, a striatum layer built directly on PFC-I
 * feeds noisy PFC-II, PFC-II feeds Retrieve and Retrieve feeds Output. Output marks IOR, and IOR
 * inhibits the matching Retrieve unit at -100, so an item that has been output is not retrieved
 * again. Two BiStates each put -100 on every Retrieve unit, and both default to on, so nothing is
 * retrieved until the RECALL rule releases them. The recallGap value chooses between an immediate
 * release and timer-paced retrieval. initNetwork must run before reset, because reset uses
 * layerPFC2.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Filter;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.TimerSignal;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerOutput;
import pelvolio.pnn.wm.LayerStriatumMath;

public class NetDivReconvMath extends Network {
	final public static String NAME_DR_NET = "Divergent-Reconvergent (Math)";
	
	final public static String NAME_INPUT_LAYER = "Input";
	final public static String NAME_OUTPUT_LAYER = "Output";
	
	final public static String NAME_PFC1_LAYER = "PFC-I";
	final public static String NAME_PFC2_LAYER = "PFC-II";
	final public static String NAME_RETRIEVE_LAYER = "Retrieve";
	final public static String NAME_STRIATUM_LAYER = "Striatum";
	
	final public static String NAME_REC_INH = "REC_INH";
	final public static String NAME_REC_CTRL = "REC_CTRL";
	
	final public static String NAME_RETRIEVE_TIMER = "Retr-Timer";
	
	final public static String NAME_ISR_PROGRAM = "ISR";
	
	public SignalProcessorManual sigProc;
	
	public BiState retrieveInh, retrieveCtrl;
	/**
	 * Period handed to the retrieve timer; 0 selects the rule set without pacing.
	 */
	int recallGap = 0;

	protected TimerSignal retrieveTimer;

	public Layer layerInput, layerOutput;
	public Layer layerIOR;
	public Layer layerPFC1;
	public Layer layerStriatum;
	public Layer layerPFC2;
	public Layer layerRetrieve;

	protected Filter filterWTA;
	
	public ActionAccumulator accOutput;
	
	public NetDivReconvMath(String label, ItemSet items, int recallGap) {
		super(label, items);
		this.recallGap = recallGap;
	}

	public NetDivReconvMath(String label, ItemSet items) {
		this(label, items, 0);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		layerPFC1 = new Layer(this, NAME_PFC1_LAYER, items.size());	
		// Keeps PFC-I activity in the range 0 to 1 and lets it fade at the global decay rate.
		layerPFC1.setActBounds(0, 1);	
		layerPFC1.setDecay(Param.decay_rate);
		
		layerPFC2 = new Layer(this, NAME_PFC2_LAYER, items.size());	
		layerPFC2.setNoise(Param.noise);
		
		// The striatum takes PFC-I directly in its constructor rather than through a projection.
		layerStriatum = new LayerStriatumMath(this, layerPFC1);

		layerRetrieve = new Layer(this, NAME_RETRIEVE_LAYER, items.size());	
		filterWTA = new FilterWTA(layerRetrieve, null);

		layerInput = new Layer(this, NAME_INPUT_LAYER, items);
		layerOutput = new LayerOutput(this, items);
		layerIOR = new Layer(this, "IOR", items);
		// With zero decay, an item marked in IOR stays suppressed in Retrieve for the rest of the
		// run.
		layerIOR.setDecay(0);

		addLayer(layerInput, true);
		addLayer(layerPFC1, true);
		addLayer(layerStriatum, true);
		addLayer(layerPFC2, true);
		addLayer(layerRetrieve, true);
		addLayer(layerOutput, true);

		addLayer(layerIOR);
		
		Projection projInPFC1 = new Projection(this, layerInput, layerPFC1, ProjectionType.ONE_TO_ONE);
		projInPFC1.setWtType(WtInitType.UNIFORM, 1.0);
		projInPFC1.connect();
		
		Projection projStrPFC2 = new Projection(this, layerStriatum, layerPFC2, ProjectionType.ONE_TO_ONE);
		projStrPFC2.setWtType(WtInitType.UNIFORM, 1.0);
		projStrPFC2.connect();
		

		Projection projPFC2Ret = new Projection(this, layerPFC2, layerRetrieve, ProjectionType.ONE_TO_ONE);
		projPFC2Ret.setWtType(WtInitType.UNIFORM, 1.0);
		projPFC2Ret.connect();

		Projection projRetOut = new Projection(this, layerRetrieve, layerOutput, ProjectionType.ONE_TO_ONE);
		projRetOut.setWtType(WtInitType.UNIFORM, 1.0);
		projRetOut.connect();

		Projection projOutIOR = new Projection(this, layerOutput, layerIOR, ProjectionType.ONE_TO_ONE);
		projOutIOR.setWtType(WtInitType.UNIFORM, 1.0);
		projOutIOR.connect();

		Projection projIORRet = new Projection(this, layerIOR, layerRetrieve, ProjectionType.ONE_TO_ONE);
		// The -100 weight far outweighs the +1 drive from PFC-II, so one active IOR unit silences
		// its Retrieve unit.
		projIORRet.setWtType(WtInitType.UNIFORM, -100.0);
		projIORRet.connect();
		
		// Inhibition processors
		retrieveInh = new BiState(this, NAME_REC_INH, true);
		// The two states both default to on, so retrieval stays blocked from the start.
		retrieveCtrl = new BiState(this, NAME_REC_CTRL, true);
		retrieveInh.setDefaultState(true);		
		retrieveCtrl.setDefaultState(true);		
		
		// The timer gets recallGap as its length, so with a gap of 0 it is built and registered
		// but no rule uses it.
		retrieveTimer = new TimerSignal(NAME_RETRIEVE_TIMER, recallGap);
		
		addProcessor(retrieveInh);
		addProcessor(retrieveCtrl);
		addProcessor(retrieveTimer);
				
		// Either state alone puts -100 on every Retrieve unit, so retrieval happens only while
		// both are off.
		Projection projRecInh = new Projection(this, retrieveInh.layer, layerRetrieve, ProjectionType.ALL_TO_ALL);
		projRecInh.setWtType(WtInitType.UNIFORM, -100.0);
		projRecInh.connect();

		Projection projRecCtrl = new Projection(this, retrieveCtrl.layer, layerRetrieve, ProjectionType.ALL_TO_ALL);
		projRecCtrl.setWtType(WtInitType.UNIFORM, -100.0);
		projRecCtrl.connect();

		initSigProcessor();
		
		ActionAccumulator accInput = new ActionAccumulator("INPUT");
		addProcessor(accInput);
		accOutput = new ActionAccumulator("OUT");
		addProcessor(accOutput);
	}

	/**
	 * Start turns the inhibitor on in both rule sets.
	 */
	public void initSigProcessor() {
		sigProc = new SignalProcessorManual(NAME_ISR_PROGRAM);
		this.addProgram(sigProc);	
		Signal sigRetrieved = layerRetrieve.createSignal(Layer.SignalQuantifier.SUM,
				Layer.SignalOperator.GREATER, 0);
		sigProc.addRule("Start", retrieveInh.getOnName());
		if (recallGap != 0) {
			// RECALL lifts the main inhibitor, but the control inhibitor stays on until the timer
			// fires.
			sigProc.addRule("RECALL", new ActionList(
					retrieveInh.getOffName(),
					retrieveCtrl.getOnName(),
					retrieveTimer.getActName()));
			// Each retrieval re-blocks Retrieve and restarts the timer, so successive items are
			// spaced by recallGap steps.
			sigProc.addRule(sigRetrieved, new ActionList(
					retrieveCtrl.getOnAct(),
					retrieveTimer.getStartAct()
					));
			// When the timer expires, the control inhibitor is lifted and the next item can be
			// retrieved.
			sigProc.addRule(retrieveTimer.getSignalName(), retrieveCtrl.getOffName());					
		} else {
			// With no gap, RECALL lifts both inhibitors at once, and retrieval then runs unpaced
			// apart from IOR suppression.
			sigProc.addRule("RECALL", new ActionList(
					retrieveInh.getOffName(),
					retrieveCtrl.getOffName()));
		}	
	}
	
	@Override
	public void reset() {
		// layerPFC2 is set only in initNetwork, so reset before initNetwork has nothing to
		// re-apply noise to.
		super.reset();
		
		// re-apply the noise setting on reset
		layerPFC2.setNoise(Param.noise);
	}

}
