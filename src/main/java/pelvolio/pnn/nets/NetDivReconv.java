package pelvolio.pnn.nets;

import java.util.HashMap;
import java.util.Map;

import pelvolio.pnn.core.AbstractWeightGenerator;
import pelvolio.pnn.core.Action;
import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.ActionEvent;
import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Connection;
import pelvolio.pnn.core.Filter;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.ActionListener;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.TransFnStep;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerOutput;

/**
 * Divergent-reconvergent chain around a PFC-BG loop: Input feeds PFC-I, each PFC-I unit diverges
 * onto its own block of Striatum units, and the block reconverges onto the same item's PFC-II unit
 * through hard-wired weights, which change only in trials that post TRAIN. PFC-II drives Retrieve,
 * where a WTA picks the strongest item; Output reports it and IOR keeps it from being retrieved
 * again.
 */
public class NetDivReconv extends Network {
	final public static String NAME_DR_NET = "Divergent-Reconvergent (hard-wired)";

	final public static String NAME_INPUT_LAYER = "Input";
	final public static String NAME_RETRIEVE_LAYER = "Retrieve";
	final public static String NAME_IOR_LAYER = "IOR";
	final public static String NAME_LOAD_LAYER = "Load";
	final public static String NAME_PFC_BG_NET = "PFC-BG";

	final public static String NAME_REC_INH = "REC_INH";
	final public static String NAME_ISR_PROGRAM = "ISR";
	/**
	 * Training data posts this signal; the loop then learns until the next trial starts.
	 */
	final public static String NAME_TRAIN_SIGNAL = "TRAIN";

	/**
	 * Each item already held lowers the entry strength of the next one by this much, so earlier
	 * items are held stronger (primacy) and win the retrieval first.
	 */
	protected double primacyStep = 0.08;

	protected int nCX, nCY;

	public NetPFCBGLoop netPFCBG;
	public BiState retrieveInh;
	public SignalProcessorManual sigProc;

	public Layer layerInput, layerRetrieve, layerOutput, layerIOR, layerLoad;
	protected Filter filterWTA;
	protected ActionAccumulator accOutput = null;

	/**
	 * nCX by nCY is the Striatum grid of the PFC-BG loop.
	 */
	public NetDivReconv(String label, ItemSet items, int nCX, int nCY) {
		super(label, items);
		this.nCX = nCX;
		this.nCY = nCY;
	}

	/**
	 * Returns null until initNetwork has run.
	 */
	public ActionAccumulator getOutputAccumulator() {
		return accOutput;
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		netPFCBG = new NetPFCBGLoop("PFC-BG loop", items.size(), nCX, nCY);
		netPFCBG.initNetwork();
		netPFCBG.label = NAME_PFC_BG_NET;
		addSubnetwork(netPFCBG);
		hardWireStriatum();

		layerInput = new Layer(this, NAME_INPUT_LAYER, items);
		layerRetrieve = new Layer(this, NAME_RETRIEVE_LAYER, items);
		filterWTA = new FilterWTA(layerRetrieve, null);
		layerOutput = new LayerOutput(this, items);
		// The WTA winner in Retrieve is weak; the step makes it a full output.
		layerOutput.setTransFn(new TransFnStep(0.01, 0.0, 1.0));
		layerIOR = new Layer(this, NAME_IOR_LAYER, items);
		layerIOR.setDecay(0);
		// Counts the items presented so far in the trial; zero decay holds the count.
		layerLoad = new Layer(this, NAME_LOAD_LAYER, 1);
		layerLoad.setDecay(0);

		addLayer(layerInput, true);
		addLayer(layerRetrieve, true);
		addLayer(layerOutput, true);
		addLayer(layerIOR);
		addLayer(layerLoad);

		connect(layerInput, netPFCBG.layerPFC1, ProjectionType.ONE_TO_ONE, 1.0);
		// The delay lets the current item enter before the count rises.
		connect(layerInput, layerLoad, ProjectionType.ALL_TO_ALL, 1.0).setDelay(2);
		connect(layerLoad, layerInput, ProjectionType.ALL_TO_ALL, -primacyStep);
		connect(netPFCBG.layerPFC2, layerRetrieve, ProjectionType.ONE_TO_ONE, 1.0);
		connect(layerRetrieve, layerOutput, ProjectionType.ONE_TO_ONE, 1.0);
		connect(layerOutput, layerIOR, ProjectionType.ONE_TO_ONE, 1.0);
		connect(layerIOR, layerRetrieve, ProjectionType.ONE_TO_ONE, -100.0);
		// Also on Output, so an item reported once cannot come back while Retrieve still swings.
		connect(layerIOR, layerOutput, ProjectionType.ONE_TO_ONE, -100.0);

		// On by default, it sends -100 to every Retrieve unit until RECALL clears it.
		retrieveInh = new BiState(this, NAME_REC_INH, true);
		retrieveInh.setDefaultState(true);
		addProcessor(retrieveInh);
		connect(retrieveInh.layer, layerRetrieve, ProjectionType.ALL_TO_ALL, -100.0);

		initSigProcessor();

		addProcessor(new ActionAccumulator("INPUT"));
		accOutput = new ActionAccumulator("OUT");
		addProcessor(accOutput);
	}

	/**
	 * "ISR": Start holds retrieval, keeps the loop's weights as they are and lets PFC-II carry every
	 * held item (its WTA off), so the choice is made in Retrieve; RECALL releases retrieval. TRAIN
	 * lets the loop learn, with the PFC-II WTA on.
	 */
	protected void initSigProcessor() {
		ProcessorHost host = ProcessorHost.getInstance();
		Action learnOn = host.registerAction(label + ".LEARN.ON");
		Action learnOff = host.registerAction(label + ".LEARN.OFF");
		learnOn.addHandler(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				netPFCBG.setLearn(true);
			}
		});
		learnOff.addHandler(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				netPFCBG.setLearn(false);
			}
		});
		sigProc = new SignalProcessorManual(NAME_ISR_PROGRAM);
		addProgram(sigProc);
		sigProc.addRule("Start", new ActionList(retrieveInh.getOnAct(), netPFCBG.filterPFC2WTA.getActOFF(), learnOff));
		sigProc.addRule(NAME_TRAIN_SIGNAL, new ActionList(learnOn, netPFCBG.filterPFC2WTA.getActON()));
		sigProc.addRule("RECALL", retrieveInh.getOffName());
	}

	/**
	 * Gives each Striatum -> PFC-II connection the weight 1/n when its Striatum unit belongs to the
	 * block of n units that the same item's PFC-I unit diverges onto, else 0. The weights come
	 * from a generator, so init() draws them the same again.
	 */
	protected void hardWireStriatum() {
		final Map<Unit, Integer> owner = new HashMap<Unit, Integer>();
		final int[] blockSize = new int[items.size()];
		for (Connection c : netPFCBG.projPFC1Str.cg) {
			int i = netPFCBG.layerPFC1.units.indexOf(c.from);
			owner.put(c.to, i);
			blockSize[i]++;
		}
		AbstractWeightGenerator gen = new AbstractWeightGenerator() {
			public double getWeight(Projection proj, Unit from, Unit to) {
				Integer i = owner.get(from);
				return i != null && i == netPFCBG.layerPFC2.units.indexOf(to) ? 1.0 / blockSize[i] : 0.0;
			}
		};
		for (Connection c : netPFCBG.projStrPFC2.cg)
			c.setWtInitType(gen);
	}

	protected Projection connect(Layer from, Layer to, ProjectionType type, double wt) {
		Projection p = new Projection(this, from, to, type);
		p.setWtType(WtInitType.UNIFORM, wt);
		p.connect();
		return p;
	}
}
