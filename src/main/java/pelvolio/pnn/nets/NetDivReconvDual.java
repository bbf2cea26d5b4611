/*
 * Combines three subnetworks around one shared Phoneme Input layer: a hard-wired
 * divergent–reconvergent item net, a sequence recognizer and a phonological store. The store's
 * output is fed back into Phoneme Input. The recognizer's retrieve layer drives the item net's
 * Input, and its recognition layer drives the item net's Retrieve. initNetwork builds and
 * initializes all three before initSigProcessor, which wraps their programs into four named
 * programs and adds rules that make recognition and item retrieval take turns.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.PhonemeSet;

public class NetDivReconvDual extends Network {

    public static final String NAME_DUAL_NET = "DR2 model";
    public static final String NAME_PHONEME_INPUT_LAYER = "Phoneme Input";

    protected PhonemeSet phonemeSet;
    public NetDivReconvMath netDR;
    public NetSeqRecognizer netRecog;
    public NetPhonStore netPS;

    public Layer layerPhonemeInput;
    int nPhonemeCapacity = 100;
    /**
     * Per-step decay such that (1 - phonemeDecay)^nPhonemeCapacity = 0.2: with 100, 0.2^(1/100) ≈
     * 0.9840, so decay ≈ 0.016 and 20% remains after 100 steps. This relies on nPhonemeCapacity
     * being declared first; in the reverse order it would still be 0 here and the result would be
     * 1.
     */
    double phonemeDecay = 1 - Math.pow(0.2, 1.0 / nPhonemeCapacity);

    public ActionAccumulator accOutput = null;

    public NetDivReconvDual(String label, ItemSet items, PhonemeSet phonemeSet) {
        super(label, items);
        this.phonemeSet = phonemeSet;
    }

    @Override
    public void initNetwork() {
        super.initNetwork();

        // Created before the subnets, since the recognizer and the store take it in their
        // constructors.
        layerPhonemeInput = new Layer(this, NAME_PHONEME_INPUT_LAYER, phonemeSet.getInputSize());
        this.addLayer(layerPhonemeInput, true);

        // @formatter:off
        netDR = new NetDivReconvMath("Divergent-Reconvergent (hard-wired)", items);
        netDR.initNetwork();
        netRecog = new NetSeqRecognizer("Sequence Recognizer", layerPhonemeInput, items);
        netRecog.initNetwork();
        // The store's capacity is nPhonemeCapacity, the same count used for phonemeDecay.
        netPS = new NetPhonStore("Phonological Store", layerPhonemeInput, phonemeSet, nPhonemeCapacity);
        netPS.initNetwork();
        // @formatter:on

        this.addSubnetwork(netDR);
        this.addSubnetwork(netRecog);
        this.addSubnetwork(netPS);

        // Runs after all three subnets are initialized, because it fetches their named programs,
        // signals and layers.
        initSigProcessor();

        // PhonStore.layerOutput ==> layerPhonemeInput
        Projection projPhonemeBack =
                new Projection(this, netPS.layerOutput, layerPhonemeInput, ProjectionType.ONE_TO_ONE);
        // Store output is copied one-to-one back into Phoneme Input.
        projPhonemeBack.setWtType(WtInitType.UNIFORM, 1.0);
        projPhonemeBack.connect();

        // Recognizer.retrieveLayer ==> netDR.layerInput
        Projection projRetrInput = new Projection(this, netRecog.layerRetrieve, netDR.layerInput,
                ProjectionType.ONE_TO_ONE);
        // Items retrieved by the recognizer enter the item net as input.
        projRetrInput.setWtType(WtInitType.UNIFORM, 1.0);
        projRetrInput.connect();

        // Recognizer.recogOutput ==> netDR.layerRetrieve
        Projection projRecogDR = new Projection(this, netRecog.layerRecog, netDR.layerRetrieve,
                ProjectionType.ONE_TO_ONE);
        // Recognition output lands directly on the item net's Retrieve layer.
        projRecogDR.setWtType(WtInitType.UNIFORM, 1.0);
        projRecogDR.connect();

        ActionAccumulator accInput = new ActionAccumulator("INPUT");
        this.addProcessor(accInput);

        accOutput = new ActionAccumulator("OUT");
        this.addProcessor(accOutput);
    }

    /**
     * Define the operation between different sub-networks. - Interaction of recognition and
     * retrieval processes is defined here.
     * 
     */
    protected void initSigProcessor() {
        // True whenever the item net's Retrieve layer has positive summed activity.
        Signal sigRetrieved = netDR.layerRetrieve.createSignal(Layer.SignalQuantifier.SUM,
                Layer.SignalOperator.GREATER, 0);

        // sigProc is reused; each program is registered with addProgram before the variable is
        // reassigned.
        SignalProcessorManual sigProc = new SignalProcessorManual("Training");
        this.addProgram(sigProc);
        sigProc.addSubprogram(netRecog.getProgram(NetSeqRecognizer.NAME_TRAIN_PROGRAM));

        sigProc = new SignalProcessorManual("Retr-Item");
        this.addProgram(sigProc);
        sigProc.addSubprogram(netDR.getProgram(NetDivReconvMath.NAME_ISR_PROGRAM));

        sigProc = new SignalProcessorManual("Retr-Phon");
        this.addProgram(sigProc);
        sigProc.addSubprogram(netPS.getProgram(NetPhonStore.NAME_RECALL_PROGRAM));

        // Retr-Both runs the recognizer test, store recall and item ISR programs together under
        // the extra rules below.
        sigProc = new SignalProcessorManual("Retr-Both");
        this.addProgram(sigProc);
        sigProc.addSubprogram(netRecog.getProgram(NetSeqRecognizer.NAME_TEST_PROGRAM));
        sigProc.addSubprogram(netPS.getProgram(NetPhonStore.NAME_RECALL_PROGRAM));
        sigProc.addSubprogram(netDR.getProgram(NetDivReconvMath.NAME_ISR_PROGRAM));

        // DR's recall control is released by the recognition event
        sigProc.addRule("RECALL", netDR.retrieveCtrl.getOnName());
        // RECALL switches DR's control gate on; recognizing a new item switches it off, and once
        // DR's Retrieve becomes active the next rule switches it on again and starts the store's
        // layerRStarter, so each recognition releases one round of item retrieval.
        sigProc.addRule(netRecog.sigNewItemRecognized, netDR.retrieveCtrl.getOffName());

        // This rule will "wake up" PhonStore's layerRStarter
        sigProc.addRule(sigRetrieved,
                new ActionList(netPS.layerRStarter.getOnActName(), netDR.retrieveCtrl.getOnName()));
    }
}
