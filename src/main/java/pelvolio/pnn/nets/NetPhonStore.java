/*
 * Builds a phonological store that writes a phoneme sequence into position-by-phoneme grids and
 * reads it back out. Each input phoneme drives its whole row of Phoneme-In. A W-Wave unit, started
 * through the gated W-Starter, acts on the gain of one position column, and Phoneme-In passes on
 * into the Phoneme Store. On readout, an R-Wave unit acts on the gain of the matching Phoneme-Out
 * column, and each Phoneme-Out row sums into one output unit. R-Inh and PS-Inuse both project
 * one-to-one onto R-Starter. The constructors only record sizes; initNetwork builds everything,
 * then initSigProcessor ties the "Start" and "RECALL" signals to the starters.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LayerClearer;
import pelvolio.pnn.core.LayerGated;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerPhonemeOutput;
import pelvolio.pnn.wm.PhonemeSet;

/**
 * The phonolgical storage module, responsible for 
 * storage and rehearsal of phonological sequence.
 *
 */
public class NetPhonStore extends Network {
    // Constants for sub networks and layers
    public static final String NAME_PHONSTORE_NET = "Phonological Store";
    public static final String NAME_PHONEME_LAYER = "Phoneme Store";
    public static final String NAME_PHONEME_IN_LAYER = "Phoneme-In";
    public static final String NAME_PHONEME_OUT_LAYER = "Phoneme-Out";
	public static final String NAME_INPUT_LAYER = "PS-Input";
	public static final String NAME_OUTPUT_LAYER = "PS-Output";
    public static final String NAME_RWAVE_LAYER = "R-Wave";
    public static final String NAME_RINH_LAYER = "R-Inh";
    public static final String NAME_WWAVE_LAYER = "W-Wave";
	// In-use layer
	public static final String NAME_INUSE_LAYER = "PS-Inuse";
    public static final String NAME_RSTARTER_LAYER = "R-Starter";
    public static final String NAME_WSTARTER_LAYER = "W-Starter";
    public static final String NAME_RSTARTER_INH = "RStarter-Inh";
    public static final String NAME_WSTARTER_INH = "WStarter-Inh";

    // Priming unit
    public static final String NAME_PRIMING_LAYER = "PS-Priming";

	public static final String NAME_RECALL_PROGRAM = "Phon-Recall";    

    // Number of phonemes to store
	protected int nPhonemes = 63;
    /**
     * Number of sequence positions: it sets the size of each wave, starter, R-Inh and in-use layer
     * and one dimension of the three phoneme grids. Both constructors overwrite this default.
     */
    protected int nLength = 100;
    /**
     * When set, the output layer is built as a LayerPhonemeOutput over this set; the size-only
     * constructor leaves it null, which gives a plain output layer of nPhonemes units.
     */
    protected PhonemeSet phonemeSet;

    // Primary layers used to read and write to phonological store
    protected Layer layerInput, layerOutput, layerWWave, layerRWave, layerInUse, layerRInh;
    // Inner layers buried inside subnet
    protected Layer layerPhoneme, layerPhonIn, layerPhonOut;

    // Special processor for managing starting/stopping and storage traces
    public LayerGated layerRStarter, layerWStarter;
    /**
     * clearRWave and clearWWave are registered as processors in initNetwork; clearRInh is reached
     * through the RECALL rule's action list.
     */
    public LayerClearer clearRWave, clearWWave, clearRInh;

    /**
     * Leaves layerInput and phonemeSet null, so initNetwork creates and exposes its own input
     * layer of nPhonemes units.
     */
    public NetPhonStore(String label, int _nPhonemes, int _nLength) {
        super(label);
        nPhonemes = _nPhonemes;
        nLength = _nLength;
    }
	/**
	 * The supplied input layer sets nPhonemes through its size. initNetwork only connects it and
	 * never adds it to this network.
	 */
	public NetPhonStore(String label, Layer _layerInput, PhonemeSet _phonemes, int _nLength) {
		super(label);
		nPhonemes = _layerInput.size();
        phonemeSet = _phonemes;
        nLength = _nLength;
        layerInput = _layerInput;
	}

    /**
     * Order matters: layers must exist before the projections that join them, and initSigProcessor
     * comes last because its rules name starters and clearers created here.
     */
    public void initNetwork() {
        super.initNetwork();

        if(layerInput==null) {
			// Phonetic input
			layerInput = new Layer(this, NAME_INPUT_LAYER, nPhonemes, 1);
			addLayer(layerInput, true);
		}
        // Layers
		if(phonemeSet!=null) layerOutput = new LayerPhonemeOutput(this, NAME_OUTPUT_LAYER, phonemeSet);
		else layerOutput = new Layer(this, NAME_OUTPUT_LAYER, nPhonemes, 1);
        layerRWave = new Layer(this, NAME_RWAVE_LAYER, nLength, 1);
        layerRInh = new Layer(this, NAME_RINH_LAYER, nLength, 1);
        // R-Inh has zero decay; its units are reset by clearRInh when RECALL fires.
        layerRInh.setDecay(0.0);
		// In-use units are bounded to [0, 1]
		layerInUse = new Layer(this, NAME_INUSE_LAYER, nLength, 1);
		layerInUse.setActBounds(0.0, 1.0);
        layerWWave = new Layer(this, NAME_WWAVE_LAYER, nLength, 1);
		layerPhonIn = new Layer(this, NAME_PHONEME_IN_LAYER, nLength, nPhonemes);
        layerPhonOut = new Layer(this, NAME_PHONEME_OUT_LAYER, nLength, nPhonemes);
		layerPhoneme = new Layer(this, NAME_PHONEME_LAYER, nLength, nPhonemes);
		layerPhoneme.setDecay(Param.phoneme_decay_rate);
		// Gain parameters (0.0, 1.0) on both grids pair with the wave projections below, whose
		// activation weight is 0 and gain weight 1. As a result, a wave unit changes only the gain
		// of its column, not its activation.
		layerPhonIn.setGainParameters(0.0, 1.0);
		layerPhonOut.setGainParameters(0.0, 1.0);
        // Starting units
        layerRStarter = new LayerGated(this, NAME_RSTARTER_LAYER, nLength, 1);
        // Each starter gets a winner-take-all filter built on it with a null second argument; the
        // filter is not kept in a field.
        new FilterWTA(layerRStarter, null);
        layerWStarter = new LayerGated(this, NAME_WSTARTER_LAYER, nLength, 1);
        new FilterWTA(layerWStarter, null);

        // Bias the first unit of each starter
        layerRStarter.getUnitAt(0,0).setBias(0.5);
        layerWStarter.getUnitAt(0,0).setBias(0.5);

        // R-Starter unit i gets gain parameter size-i+1, so earlier positions get the larger
        // value: with nLength 100, unit 0 gets 101 and unit 99 gets 2. Activation is floored at 0
        // with no practical ceiling.
        for(int i=0;i<layerRStarter.size();i++) {
            Unit u = layerRStarter.getUnitAt(i, 0);
            u.setGainParameters(layerRStarter.size()-i+1, 1.0);
            u.setActBounds(0.0, Double.MAX_VALUE);
        }

        // Gate inhibition
		layerRStarter.getGate().setDefaultState(false);
		layerRStarter.getGate().getUnit().setBias(-1.0);
        layerWStarter.getGate().setDefaultState(false);
		layerWStarter.getGate().getUnit().setBias(-1.0);
        // Layer clearers
        clearRWave = new LayerClearer(layerRWave);
        clearWWave = new LayerClearer(layerWWave);
        clearRInh = new LayerClearer(layerRInh);
        addProcessor(clearRWave);
        addProcessor(clearWWave);

        // Layers visible to external parts of intradomain network
        addLayer(layerOutput, true);
		// Inner layers
        addLayer(layerPhonIn);
        addLayer(layerWWave);
        // The Phoneme Store is visible outside like the output; the other inner layers are added
        // without that flag.
        addLayer(layerPhoneme, true);
        addLayer(layerRWave);
        addLayer(layerRInh);
        addLayer(layerPhonOut);
		addLayer(layerInUse);
        addLayer(layerRStarter);
        addLayer(layerWStarter);

        // Each wave layer is chained onto itself by row with uniform weight 1.0.
        Projection projRWaveInner = new Projection(this, layerRWave, layerRWave, ProjectionType.CHAIN_BY_ROW);
        projRWaveInner.setWtType(WtInitType.UNIFORM, 1.0);
        projRWaveInner.connect();
        Projection projWWaveInner = new Projection(this, layerWWave, layerWWave, ProjectionType.CHAIN_BY_ROW);
        projWWaveInner.setWtType(WtInitType.UNIFORM, 1.0);
        projWWaveInner.connect();

		// Each R-Wave unit excites its own R-Inh unit, which sends -1e8 back to the same R-Wave
		// unit and to the same R-Starter position. This keeps that position shut until clearRInh
		// runs.
		Projection projRWaveInh = new Projection(this, layerRWave, layerRInh, ProjectionType.ONE_TO_ONE);
        projRWaveInh.setWtType(WtInitType.UNIFORM, 1.0);
        projRWaveInh.connect();
        Projection projRInhRW = new Projection(this, layerRInh, layerRWave, ProjectionType.ONE_TO_ONE);
        projRInhRW.setWtType(WtInitType.UNIFORM, -1e8);
        projRInhRW.connect();
        // Further inhibit R-starter group
        Projection projRInhRS = new Projection(this, layerRInh, layerRStarter, ProjectionType.ONE_TO_ONE);
        projRInhRS.setWtType(WtInitType.UNIFORM, -1e8);
        projRInhRS.connect();

        // With activation weight 0 and gain weight 1, each R-Wave unit acts on the gain of one
        // Phoneme-Out column.
        Projection projRPI = new Projection(this, layerRWave, layerPhonOut, ProjectionType.ONE_TO_COLUMN);
        projRPI.setWtType(WtInitType.UNIFORM, 1.0);
		projRPI.setActWt(0.0);
		projRPI.setGainWt(1.0);
        projRPI.connect();

		// W-Wave drives one column of PhonIn
        Projection projWPI = new Projection(this, layerWWave, layerPhonIn, ProjectionType.ONE_TO_COLUMN);
        projWPI.setWtType(WtInitType.UNIFORM, 1.0);
		projWPI.setActWt(0);
		projWPI.setGainWt(1.0);
        projWPI.connect();

        Projection projInPI = new Projection(this, layerInput, layerPhonIn, ProjectionType.ONE_TO_ROW);
        projInPI.setWtType(WtInitType.UNIFORM, 1.0);
        projInPI.connect();

        // Phoneme-In, Phoneme Store and Phoneme-Out are matched cell by cell; each Phoneme-Out row
        // then sums into one output unit, so output unit k collects row k across all positions.
        Projection projPIPhone = new Projection(this, layerPhonIn, layerPhoneme, ProjectionType.ONE_TO_ONE);
        projPIPhone.setWtType(WtInitType.UNIFORM, 1.0);
        projPIPhone.connect();
        Projection projPhonePO = new Projection(this, layerPhoneme, layerPhonOut, ProjectionType.ONE_TO_ONE);
        projPhonePO.setWtType(WtInitType.UNIFORM, 1.0);
        projPhonePO.connect();
        Projection projPOOut = new Projection(this, layerPhonOut, layerOutput, ProjectionType.ROW_TO_ONE);
        projPOOut.setWtType(WtInitType.UNIFORM, 1.0);
        projPOOut.connect();

		// Projection from phon store to PIU
		Projection projPhonemeInUse = new Projection(this, layerPhoneme, layerInUse, ProjectionType.COLUMN_TO_ONE);
        projPhonemeInUse.setWtType(WtInitType.UNIFORM, 1.0);
        projPhonemeInUse.connect();
		Projection projInUseRS = new Projection(this, layerInUse, layerRStarter, ProjectionType.ONE_TO_ONE);
        projInUseRS.setWtType(WtInitType.UNIFORM, 1.0);
        projInUseRS.connect();

        // Each starter unit drives the wave unit of its own position.
        Projection projRSRW = new Projection(this, layerRStarter, layerRWave, ProjectionType.ONE_TO_COLUMN);
        projRSRW.setWtType(WtInitType.UNIFORM, 1.0);
        projRSRW.connect();
        Projection projWSWW = new Projection(this, layerWStarter, layerWWave, ProjectionType.ONE_TO_COLUMN);
        projWSWW.setWtType(WtInitType.UNIFORM, 1.0);
        projWSWW.connect();

        // Must follow the layer and clearer setup above, since the rules refer to them.
        initSigProcessor();
    }

     /**
      * Registers RECALL with the shared ProcessorHost, installs a new manual processor as the
      * host's signal processor and adds it as this network's program.
      */
     public void initSigProcessor() {
        // Special recall initiation signal
        ProcessorHost host = ProcessorHost.getInstance();
        Signal RECALL = host.registerSignal("RECALL");
        SignalProcessorManual sigProc = new SignalProcessorManual(NAME_RECALL_PROGRAM);
        host.setSignalProcessor(sigProc);
        addProgram(sigProc);

        // Writing starts on the Start signal
        sigProc.addRule("Start", layerWStarter.getOnActName());
        // RECALL turns on R-Starter, clears R-Inh so inhibition left from an earlier read is
        // lifted, and clears W-Wave.
        sigProc.addRule(RECALL, new ActionList(layerRStarter.getOnActName(), clearRInh.getActName(), clearWWave.getActName()));
    }
}
