/*
 * Builds a network whose learned projections carry an item-coded input through two prefrontal
 * layers and a striatum grid into a Retrieve grid and an Output layer, with an IOR grid feeding
 * inhibition back onto Retrieve. The constructor only stores grid sizes, so initNetwork must run
 * before use. initNetwork creates the layers, projections, two BiState inhibitors and two action
 * accumulators, then calls initSigProcessor to attach rule programs. Input reaches PFC-I
 * one-to-one, PFC-I fans out to the striatum, and both PFC-I and the striatum drive PFC-II. PFC-II
 * then drives Retrieve, which drives both Output and IOR. The "Train" and "ISR" programs switch
 * the retrieve inhibitor and the winner-take-all filters on the Start and RECALL signals and on
 * IOR activity.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Action;
import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Filter;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoCompetitive;
import pelvolio.pnn.core.LearnAlgoNormalized;
import pelvolio.pnn.core.LearnAlgoUnnormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerOutput;

public class NetDivReconvLearned extends Network {
	final public static String NAME_DR_NET = "Divergent-Reconvergent (Hebbian)";
	
	final public static String NAME_INPUT_LAYER = "Input";
	final public static String NAME_RETRIEVE_LAYER = "Retrieve";
	final public static String NAME_OUTPUT_LAYER = "Output";
	
	final public static String NAME_PFC_BG_NET = "PFC-BG";
	final public static String NAME_PFC1_LAYER = "PFC-I";
	final public static String NAME_PFC2_LAYER = "PFC-II";
	final public static String NAME_STRIATUM_LAYER = "Striatum";
	final public static String NAME_IOR_LAYER = "IOR";
	
	final public static String NAME_RETRIEVE_INH = "RETRIEVE_INH";
	final public static String NAME_MOTOR_INH = "MOTOR_INH";
	
	/**
	 * Width and height of the Retrieve and IOR grids.
	 */
	protected int nLayerWidth;
	protected int nLayerHeight;
	
	/**
	 * Width and height of the striatum grid.
	 */
	protected int nBGWidth;
	protected int nBGHeight;

	/**
	 * Its layer projects weight -10 onto every Retrieve unit, so retrieval is held down while this
	 * state is on.
	 */
	public BiState retrieveInh;
	public BiState motorInh;
	
	protected Layer layerInput, layerOutput, layerRetrieve, layerInh;
	protected Layer layerPFC1, layerPFC2;
	protected Layer layerStriatum;
	protected Projection projInPFC1, projPFC1lat, projPFC1Str, projStrLat, 
		projStrPFC2, projPFC1PFC2;
	protected Projection projPFC2Ret, projRetOut;
	protected Filter filterPFC2WTA, filterInhWTA, filterRetWTA;
	/**
	 * Stays null until initNetwork runs, so getOutputAccumulator returns null before then.
	 */
	protected ActionAccumulator accOutput = null;
	
	/**
	 * netWidth and netHeight size the Retrieve and IOR grids, and nCX and nCY size the striatum;
	 * no layers are built here.
	 */
	public NetDivReconvLearned(String label, ItemSet items, int netWidth, int netHeight,  int nCX, int nCY) {
		super(label, items);
		nLayerWidth=  netWidth;
		nLayerHeight = netHeight;
		nBGWidth = nCX;
		nBGHeight = nCY;
	}

	public ActionAccumulator getOutputAccumulator() {
		return accOutput;
	}
	
	@Override
	public void initNetwork() {
		super.initNetwork();

		// One PFC-I unit per item, and zero decay keeps input-driven activity held across steps.
		layerPFC1 = new Layer(this, NAME_PFC1_LAYER, items.size());	
		addLayer(layerPFC1, true);
		layerPFC1.setDecay(0.0);
		layerPFC2 = new Layer(this, NAME_PFC2_LAYER, items.size());	
		// This filter is switched on by Start in the "Train" program and off by Start in the "ISR"
		// program.
		filterPFC2WTA = new FilterWTA(layerPFC2, null);
		addLayer(layerPFC2, true);	

		layerStriatum = new Layer(this, NAME_STRIATUM_LAYER, nBGWidth, nBGHeight);	
		addLayer(layerStriatum, true);	
		// Clamps striatum activity to the range 0 to 1.
		layerStriatum.setActBounds(0, 1);
		
		projPFC1PFC2 = new Projection(this, layerPFC1, layerPFC2, ProjectionType.ONE_TO_ONE);
		// This link has small random starting weights from 0.01 to 0.05 and no learner, so it
		// stays fixed.
		projPFC1PFC2.setWtType(WtInitType.RAND, 0.01, 0.05);
		projPFC1PFC2.connect();

		projPFC1lat = new Projection(this, layerPFC1, layerPFC1, ProjectionType.ALL_TO_ALL_NOSELF);
		// Each PFC-I unit inhibits every other PFC-I unit at weight -10.
		projPFC1lat.setWtType(WtInitType.UNIFORM, -10.0);
		projPFC1lat.setActWt(0);
		projPFC1lat.setPhaseWt(1.0);
		projPFC1lat.connect();

		projPFC1Str = new Projection(this, layerPFC1, layerStriatum, ProjectionType.ONE_TO_MANY);
		projPFC1Str.setWtType(WtInitType.UNIFORM, 1.0);
		projPFC1Str.connect();
		
		// Projection: Striatum -> Striatum
		projStrLat = new Projection(this, layerStriatum, layerStriatum, ProjectionType.MASK);
		// The mask links each striatum unit to its four orthogonal neighbours, and the zero at the
		// centre leaves out self-inhibition; weights start at -10.
		projStrLat.setWtType(WtInitType.UNIFORM, -10.0);
		projStrLat.setMask(new int[][] {
				{ 0, 1, 0 },
				{ 1, 0, 1 },
				{ 0, 1, 0 }
			});
		projStrLat.connect();	
		projStrLat.setLearner(LearnAlgoUnnormalized.getInstance());
		// Bounds of -10 and 0 let learning weaken this inhibition down to zero, but it can never
		// become excitatory.
		projStrLat.setWtBounds(-10.0, 0.0);
		projStrLat.setLRate(1, 1);
		
		// Projection: Striatum -> PFC2
		projStrPFC2 = new Projection(this, layerStriatum, layerPFC2, ProjectionType.ALL_TO_ALL);
		// Starting at zero means the striatum gives PFC-II no drive until competitive learning
		// raises the weights, which stay capped to the range 0 to 1.
		projStrPFC2.setWtType(WtInitType.UNIFORM, 0.0);
		projStrPFC2.connect();
		projStrPFC2.setLearner(new LearnAlgoCompetitive(1));
		projStrPFC2.setLRate(0.1, -0.1);
		projStrPFC2.setWtBounds(0, 1);
		
		// Layer: Input
		layerInput = new Layer(this, NAME_INPUT_LAYER, items);
		// Layer: Retrieve
		layerRetrieve = new Layer(this,NAME_RETRIEVE_LAYER, nLayerWidth, nLayerHeight);
		// Param.noise is read once here, so a later change takes effect only when the network is
		// rebuilt.
		layerRetrieve.setNoise(Param.noise);
		// Layer: Output
		layerOutput = new LayerOutput(this, items);
		// Layer: IOR
		layerInh = new Layer(this, NAME_IOR_LAYER, nLayerWidth, nLayerHeight);
		
		// With zero decay, IOR units keep whatever activity they reach, and this is what the IOR
		// signal threshold in initSigProcessor tests.
		layerInh.setDecay(0);
		filterInhWTA = new FilterWTA(layerInh, null);
		filterRetWTA = new FilterWTA(layerRetrieve, null);
		
		// relations among layers
		addLayer(layerInput, true);

		addLayer(layerRetrieve, true);
		addLayer(layerOutput, true);
		addLayer(layerInh, true);

		projInPFC1 = new Projection(this, layerInput, layerPFC1, ProjectionType.ONE_TO_ONE);
		projInPFC1.setWtType(WtInitType.UNIFORM, 1.0);
		projInPFC1.connect();

		retrieveInh = new BiState(this, NAME_RETRIEVE_INH, true);
		retrieveInh.setDefaultState(false);
		motorInh = new BiState(this, NAME_MOTOR_INH, true);
		motorInh.setDefaultState(false);

		addProcessor(retrieveInh);
		addProcessor(motorInh);

		// One shared rate for the learned PFC-II-to-Retrieve, Retrieve-to-Output and Retrieve-IOR
		// links.
		double lrate = 0.1;
		projPFC2Ret = new Projection(this, layerPFC2, layerRetrieve, ProjectionType.ALL_TO_ALL);
		projPFC2Ret.setWtType(WtInitType.RAND, 0.01, 0.05);
		projPFC2Ret.connect();
		// This is the only link here that uses the normalized learner; the other learned links use
		// the competitive or unnormalized learners.
		projPFC2Ret.setLearner(new LearnAlgoNormalized(1));
		projPFC2Ret.setLRate(lrate, -lrate);
		projPFC2Ret.setWtBounds(0, 1);
		
		projRetOut = new Projection(this, layerRetrieve, layerOutput, ProjectionType.ALL_TO_ALL);
		projRetOut.setWtType(WtInitType.RAND, 0.01, 0.05);
		projRetOut.connect();
		projRetOut.setLearner(new LearnAlgoCompetitive(1));
		
		projRetOut.setLRate(lrate, -lrate);
		projRetOut.setWtBounds(0, 1);
		
		Projection projRetInh = new Projection(this, layerRetrieve, layerInh, ProjectionType.ALL_TO_ALL);
		projRetInh.setWtType(WtInitType.RAND, 0.01, 0.05);
		projRetInh.connect();
		projRetInh.setLearner(new LearnAlgoCompetitive(1));
		projRetInh.setLRate(lrate, -lrate);
		projRetInh.setWtBounds(0, 1);

		Projection projInhRet = new Projection(this, layerInh, layerRetrieve, ProjectionType.ALL_TO_ALL);
		// Weights start slightly negative and are bounded from -10 to 0, so however the rates of
		// -0.1 and 0 act, the IOR feedback onto Retrieve can only stay inhibitory.
		projInhRet.setWtType(WtInitType.RAND, -0.05, -0.01);
		projInhRet.connect();
		projInhRet.setLearner(new LearnAlgoCompetitive(1));
		projInhRet.setLRate(-lrate, 0);
		projInhRet.setWtBounds(-10, 0);
		
		Projection projRIRet = new Projection(this, retrieveInh.layer, layerRetrieve, ProjectionType.ALL_TO_ALL);
		// Each Retrieve unit gets -10 from the inhibitor unit, enough to outweigh the excitatory
		// links capped at 1.
		projRIRet.setWtType(WtInitType.UNIFORM, -10.0);
		projRIRet.connect();		
		
		// The rules reference the filters and retrieveInh, so this call has to come after they are
		// created.
		initSigProcessor();
		
		ActionAccumulator accInput = new ActionAccumulator("INPUT");
		addProcessor(accInput);
		accOutput = new ActionAccumulator("OUT");
		addProcessor(accOutput);

	}

	/**
	 * Two manual programs share the Start signal. In "Train", Start turns both WTA filters on, and
	 * IOR activity at or above the threshold turns the retrieve inhibitor on. In "ISR", Start
	 * turns the inhibitor on and the filters off, and RECALL turns the inhibitor off.
	 */
	public void initSigProcessor() {
		ProcessorHost host = ProcessorHost.getInstance();
		
		Signal sigStart = host.registerSignal("Start");
		
		SignalProcessorManual sigProc;
		sigProc = new SignalProcessorManual("Train");
		this.addProgram(sigProc);
		// The rule fires once the summed IOR activity reaches 0.1, for example when a single IOR
		// unit reaches 0.1 and the rest are zero.
		Signal sigIOR = layerInh.createSignal(Layer.SignalQuantifier.SUM,
				Layer.SignalOperator.GREATEREQ, 0.1);
		sigProc.addRule(sigIOR, retrieveInh.getOnName());
		sigProc.addRule(sigStart, new ActionList(filterPFC2WTA.getActON(), filterInhWTA.getActON()));
		
		sigProc = new SignalProcessorManual("ISR");
		this.addProgram(sigProc);
		Action actInhON = host.registerAction(retrieveInh.getOnName());
		sigProc.addRule(sigStart, new ActionList(actInhON, filterPFC2WTA.getActOFF(),
				filterInhWTA.getActOFF()));
		sigProc.addRule("RECALL", retrieveInh.getOffName());
	}
}
