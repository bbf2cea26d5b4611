/*
 * Assembles a recall network in which Input drives PFC-I, and PFC-I drives PFC-II through a
 * striatum layer. After one step, Input also reaches Main Feature, whose units together with each
 * registered feature subnet's input group make up Full Input. Full Input drives PFC-II and Binder,
 * and Binder, PFC-II and PFC-I then exchange phase-weighted links. PFC-II feeds Retrieve, Retrieve
 * feeds Output, and Output feeds an IOR layer that inhibits Retrieve again. Subnets must be
 * registered through addFeatureNet before initNetwork, which builds all of this and then calls
 * initSigProcessor to gate Retrieve with two BiStates and a timer.
 */
package pelvolio.pnn.nets;

import java.util.Vector;

import pelvolio.pnn.Tools;
import pelvolio.pnn.core.ActionAccumulator;
import pelvolio.pnn.core.ActionList;
import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Filter;
import pelvolio.pnn.core.FilterPWTA;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.HolderLayer;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LayerClearer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessor;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.TimerSignal;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.wm.LayerOutput;
import pelvolio.pnn.wm.LayerStriatumMath;

/**
 * Divergent-reconvergent network in which the feature groups of PFC-II are bound together
 * through a binder layer fed by the full input and by PFC-II.
 */
public class NetDivReconvBind extends Network {

    public static final String NAME_DR_NET = "Divergent-Reconvergent (Bind)";
    public static final String NAME_INPUT_LAYER = "Input";
    public static final String NAME_MAINFEATURE_LAYER = "Main Feature";
    public static final String NAME_FULLINPUT_LAYER = "Full Input";
    public static final String NAME_BINDER_LAYER = "Binder";
    public static final String NAME_OUTPUT_LAYER = "Output";
    public static final String NAME_PFC1_LAYER = "PFC-I";
    public static final String NAME_PFC2_LAYER = "PFC-II";
    public static final String NAME_RETRIEVE_LAYER = "Retrieve";
    public static final String NAME_STRIATUM_LAYER = "Striatum";
    /**
     * Names of the two retrieval gates, the timer and the ISR program built in initSigProcessor.
     */
    public static final String NAME_REC_INH = "REC_INH";
    public static final String NAME_REC_CTRL = "REC_CTRL";
    public static final String NAME_RETRIEVE_TIMER = "Retr-Timer";
    public static final String NAME_ISR_PROGRAM = "ISR";
    
    /**
     * Created anew by initSigProcessor and registered as a program; it holds the gating rules plus
     * each feature subnet's main program as a subprogram.
     */
    public SignalProcessorManual sigProc;
    /**
     * Both gates start on and default to on; each projects onto every Retrieve unit with weight
     * -100, so Retrieve stays suppressed until the rules switch both off.
     */
    public BiState retrieveInh, retrieveCtrl;
    
    /**
     * Passed to the retrieval timer; 0 selects the rule set in which RECALL simply opens both
     * gates, any other value re-closes the control gate after each output.
     */
    int recallGap = 0;
    /**
     * Upper activation bound for every PFC-II unit in the per-subnet groups; PFC-II's main group
     * is not given this bound.
     */
    private double featureMaxAct = 0.3;
    
    protected TimerSignal retrieveTimer;
    // @formatter:off
    public Layer layerInput, layerOutput, layerIOR, 
        layerPFC1, layerStriatum, layerPFC2, layerRetrieve;
    /**
     * Main Feature is a one-step-delayed, hidden copy of Input; Binder gets one unit per Full
     * Input unit.
     */
    public Layer layerMainFeature, layerBinder;
    /**
     * Gathers existing units: its main group is Main Feature's units and each further group is one
     * subnet's input group.
     */
    public HolderLayer layerFullInput;
    /**
     * Registered as a processor and triggered by the new-item rule, so Binder is cleared whenever
     * an item is presented.
     */
    public LayerClearer clearBinder;
    // @formatter:on

    protected Filter pfcPWTA, outWTA; // winner-take-all result
    /**
     * Filled by addFeatureNet; this order fixes the groupID numbering and the order of the
     * per-subnet groups in Full Input, PFC-II, Retrieve and IOR.
     */
    protected Vector<FeatureSubnet> componentNets;
    /**
     * Accumulator named OUT, added after the ISR program has been installed.
     */
    public ActionAccumulator accOutput;

    /**
     * Feature networks should be added with {@code addFeatureNet()} before calling
     * initNetwork().
     * 
     * @param label
     * @param items
     * @param recallGap
     */
    public NetDivReconvBind(String label, ItemSet items, int recallGap) {
        super(label, items);
        this.recallGap = recallGap;

        componentNets = new Vector<>();
    }

    public NetDivReconvBind(String label, ItemSet items) {
        // Uses recallGap 0, so RECALL opens both retrieval gates at once.
        this(label, items, 0);
    }

    @Override
    public void initNetwork() {
        super.initNetwork();

        /* Initialize layers */
        layerPFC1 = new Layer(this, NAME_PFC1_LAYER, items.size());
        layerPFC1.setActBounds(0, 1);
        layerPFC1.setDecay(Param.decay_rate);
        layerPFC2 = new Layer(this, NAME_PFC2_LAYER, items.size());
        layerPFC2.setNoise(Param.noise);
        // Built over PFC-I, whose activity is bounded to [0,1]; its main group later drives
        // PFC-II's main group one-to-one.
        layerStriatum = new LayerStriatumMath(this, layerPFC1);

        layerInput = new Layer(this, NAME_INPUT_LAYER, items);
        layerMainFeature = new Layer(this, NAME_MAINFEATURE_LAYER, items);
        layerMainFeature.setVisible(false);
        layerRetrieve = new Layer(this, NAME_RETRIEVE_LAYER, items.size());
        layerIOR = new Layer(this, "IOR", items);
        layerIOR.setDecay(0);
        layerOutput = new LayerOutput(this, items);

        this.addLayer(layerInput, true);
        this.addLayer(layerMainFeature, true);
        this.addLayer(layerOutput, true);
        this.addLayer(layerPFC1, true);
        this.addLayer(layerPFC2, true);
        this.addLayer(layerRetrieve, true);
        this.addLayer(layerStriatum, true);
        this.addLayer(layerIOR);

        layerFullInput = new HolderLayer(this, NAME_FULLINPUT_LAYER);
        this.addLayer(layerFullInput);
        // Main Feature's units become Full Input's main group before any subnet group is appended,
        // so item units come first in Full Input and therefore in Binder.
        layerFullInput.getMainGroup().addAll(layerMainFeature.units);

        /* Initialize component nets */
        if (componentNets.size() == 0) {
            Tools.warning("Components networks should be added to NetDivReconvBind before calling initNetwork()");
        }
        // groupID is incremented before use, so subnets are numbered 1, 2, 3 and so on in
        // registration order.
        int groupID = 0; // for netID
        for (FeatureSubnet sub : componentNets) {
            groupID++;
            sub.groupID = groupID;

            // Matching groups are appended for each subnet to Full Input, PFC-II, Retrieve and IOR
            // in turn, so the k-th added group of each layer belongs to the k-th subnet.
            int nSize = sub.getSize();
            UnitGroup inGroup = sub.getInGroup();
            UnitGroup outGroup = sub.getOutGroup();

            // Mapping the inputGroup of the feature net to the full inputGroup
            // @formatter:off
            layerFullInput.createGroup().addAll(inGroup); 

            // Fresh PFC-II units sized to the subnet; each decays and is capped at featureMaxAct.
            UnitGroup pfc2Group = layerPFC2.createGroup(nSize);
            for (Unit u : pfc2Group) {
                u.setDecay(Param.decay_rate);
                u.setActBounds(0, featureMaxAct);
            }
            // Retrieve reuses the subnet's output units as one of its groups, so that output is
            // part of Retrieve itself.
            layerRetrieve.createGroup().addAll(outGroup);

            // These IOR units have decay 0, so they hold what they receive.
            UnitGroup iorGroup = layerIOR.createGroup(nSize);
            for (Unit u : iorGroup) {
                u.setDecay(0);
            }
            // Subnet output reaches its IOR group after a 5-step delay; IOR then acts on Retrieve
            // through the layer-wide -100 projection built below.
            Projection projSubIOR = new Projection(this, outGroup, iorGroup, ProjectionType.ONE_TO_ONE);
            projSubIOR.setWtType(WtInitType.UNIFORM, 1.0);
            projSubIOR.connect();
            projSubIOR.setDelay(5);
            // @formatter:on

            sub.initNetwork();
        }

        /* Prepare filter for PFC-II */
        pfcPWTA = new FilterPWTA(layerRetrieve, null);
        outWTA = new FilterWTA(layerOutput, null);

        /* Registering projections */
        Projection projFIPFC2 = new Projection(this, layerFullInput, layerPFC2, ProjectionType.ONE_TO_ONE);
        // Each Full Input unit excites its PFC-II partner with weight 1: item units drive PFC-II's
        // main group, and subnet input units drive the subnet's PFC-II group.
        projFIPFC2.setWtType(WtInitType.UNIFORM, 1.0);
        projFIPFC2.connect();

        // Binder
        layerBinder = new Layer(this, NAME_BINDER_LAYER, layerFullInput.size());
        // Sized after the loop, when Full Input already counts the main group plus every subnet
        // input group; built earlier it would omit the subnet units.
        this.addLayer(layerBinder, true);
        layerBinder.setDecay(Param.decay_rate);
        clearBinder = new LayerClearer(layerBinder);
        this.addProcessor(clearBinder);

        // full_input =relay=> Binder
        Projection projBinderLoad = new Projection(this, layerFullInput, layerBinder, ProjectionType.ONE_TO_ONE);
        projBinderLoad.setWtType(WtInitType.UNIFORM, 1.0);
        projBinderLoad.connect();
        // This load link zeroes only the phase weight, whereas the four binding links below keep
        // phase weight 1 and zero the activation weight.
        projBinderLoad.setPhaseWt(0);

        // Layer-PFC2 ==> Binder
        Projection projBindingForward = new Projection(this, layerPFC2, layerBinder, ProjectionType.ONE_TO_ONE);
        projBindingForward.setWtType(WtInitType.UNIFORM, 1.0);
        projBindingForward.connect();
        projBindingForward.setPhaseWt(1.0);
        projBindingForward.setActWt(0);

        // Layer-Binder recurrent binding
        Projection projBinding = new Projection(this, layerBinder, layerBinder, ProjectionType.ALL_TO_ALL_NOSELF);
        // All-to-all without self-links: each Binder unit sends phase input to every other Binder
        // unit.
        projBinding.setWtType(WtInitType.UNIFORM, 1.0);
        projBinding.connect();
        projBinding.setPhaseWt(1.0);
        projBinding.setActWt(0);

        // Layer-Binder ==> Layer-PFC2
        Projection projBindingBackward = new Projection(this, layerBinder, layerPFC2, ProjectionType.ONE_TO_ONE);
        projBindingBackward.setWtType(WtInitType.UNIFORM, 1.0);
        projBindingBackward.connect();
        projBindingBackward.setPhaseWt(1.0);
        projBindingBackward.setActWt(0);

        // Layer-PFC2 ==> Layer-PFC1
        Projection projBindingBackPFC1 =
                new Projection(this, layerPFC2.getMainGroup(), layerPFC1.getMainGroup(), ProjectionType.ONE_TO_ONE);
        // Only main groups are linked, so subnet PFC-II groups have no direct link to PFC-I.
        projBindingBackPFC1.setWtType(WtInitType.UNIFORM, 1.0);
        projBindingBackPFC1.connect();
        projBindingBackPFC1.setPhaseWt(1.0);
        projBindingBackPFC1.setActWt(0);

        // Layer-Input to Layer-Main-Feature
        Projection projInMain = new Projection(this, layerInput, layerMainFeature, ProjectionType.ONE_TO_ONE);
        projInMain.setWtType(WtInitType.UNIFORM, 1.0);
        projInMain.connect();
        // One-step delay: Main Feature, and through it Full Input and Binder, sees an item one
        // step later than the undelayed Input-to-PFC-I link.
        projInMain.setDelay(1);

        Projection projInPFC1 = new Projection(this, layerInput, layerPFC1, ProjectionType.ONE_TO_ONE);
        projInPFC1.setWtType(WtInitType.UNIFORM, 1.0);
        projInPFC1.connect();
        projInPFC1.setPhaseWt(0);
        // Input drives PFC-I with activation weight 1 and phase weight 0.
        projInPFC1.setActWt(1.0);

        // Layer-PFC1 negative feedback
        Projection projPFC1Desync = new Projection(this, layerPFC1, layerPFC1, ProjectionType.ALL_TO_ALL_NOSELF);
        // Each PFC-I unit sends -1-weighted phase input to every other PFC-I unit.
        projPFC1Desync.setWtType(WtInitType.UNIFORM, -1.0);
        projPFC1Desync.connect();
        projPFC1Desync.setPhaseWt(1.0);
        projPFC1Desync.setActWt(0);

        // Layer-Striatum to PFC-II
        Projection projStrPFC2 =
                new Projection(this, layerStriatum.getMainGroup(), layerPFC2.getMainGroup(), ProjectionType.ONE_TO_ONE);
        projStrPFC2.setWtType(WtInitType.UNIFORM, 1.0);
        projStrPFC2.connect();

        // layerPFC2 ==> layerRetrieve
        Projection projPFC2Ret = new Projection(this, layerPFC2, layerRetrieve, ProjectionType.ONE_TO_ONE);
        projPFC2Ret.setWtType(WtInitType.UNIFORM, 1.0);
        projPFC2Ret.connect();

        // Retrieve ==> Output
        Projection projRetOut =
                new Projection(this, layerRetrieve.getMainGroup(), layerOutput.getMainGroup(), ProjectionType.ONE_TO_ONE);
        projRetOut.setWtType(WtInitType.UNIFORM, 1.0);
        projRetOut.connect();

        // Output ==> IOR
        Projection projOutIOR =
                new Projection(this, layerOutput.getMainGroup(), layerIOR.getMainGroup(), ProjectionType.ONE_TO_ONE);
        projOutIOR.setWtType(WtInitType.UNIFORM, 1.0);
        projOutIOR.connect();

        // IOR ==> Retrieve (inhibition)
        Projection projIORRet = new Projection(this, layerIOR, layerRetrieve, ProjectionType.ONE_TO_ONE);
        // Weight -100 after a 3-step delay: once an item reaches Output, its non-decaying IOR unit
        // keeps suppressing the matching Retrieve unit.
        projIORRet.setWtType(WtInitType.UNIFORM, -100.0);
        projIORRet.connect();
        projIORRet.setDelay(3);

        /* Define signals and signal processors */
        // Define Recall's triggering convention
        retrieveInh = new BiState(this, NAME_REC_INH, true);
        retrieveCtrl = new BiState(this, NAME_REC_CTRL, true);
        retrieveInh.setDefaultState(true);
        retrieveCtrl.setDefaultState(true);
        // Its length is recallGap; the output rule starts it, and its signal reopens the control
        // gate.
        retrieveTimer = new TimerSignal(NAME_RETRIEVE_TIMER, recallGap);
        addProcessor(retrieveInh);
        addProcessor(retrieveCtrl);
        addProcessor(retrieveTimer);

        // All-to-all with -100, so any active gate unit suppresses every Retrieve unit.
        Projection projRecInh = new Projection(this, retrieveInh.layer, layerRetrieve, ProjectionType.ALL_TO_ALL);
        projRecInh.setWtType(WtInitType.UNIFORM, -100.0);
        projRecInh.connect();

        Projection projRecCtrl = new Projection(this, retrieveCtrl.layer, layerRetrieve, ProjectionType.ALL_TO_ALL);
        projRecCtrl.setWtType(WtInitType.UNIFORM, -100.0);
        projRecCtrl.connect();

        // Next, pass control to initSigProcessor()
        initSigProcessor();

        ActionAccumulator accInput = new ActionAccumulator("INPUT");
        addProcessor(accInput);
        accOutput = new ActionAccumulator("OUT");
        addProcessor(accOutput);
    }

    /**
     * This method is used internally for forming the signal processors.
     * <p>
     * If you need to define your own signal processing rules, 
     * then override initSigProcessor() manually
     */
    public void initSigProcessor() {
        sigProc = new SignalProcessorManual(NAME_ISR_PROGRAM);
        addProgram(sigProc);

        // Fires when Input's summed activity exceeds 0, that is, when an item is presented;
        // sigOutput does the same for Output.
        Signal sigNewItem = layerInput.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0);
        Signal sigOutput = layerOutput.createSignal(Layer.SignalQuantifier.SUM, Layer.SignalOperator.GREATER, 0);

        /* Define signal processing rules */
        sigProc.addRule("Start", retrieveInh.getOnName());
        // Every new item clears Binder.
        sigProc.addRule(sigNewItem, clearBinder.getAct());

        // With a gap, RECALL opens the inhibition gate, switches the control gate on and acts on
        // the timer; each nonzero Output switches control on again and restarts the timer, whose
        // signal switches it off, so outputs are separated by the timer's run.
        if (recallGap != 0) {
            sigProc.addRule("RECALL",
                    new ActionList(retrieveInh.getOffName(), retrieveCtrl.getOnName(), retrieveTimer.getActName()));
            sigProc.addRule(sigOutput, new ActionList(retrieveCtrl.getOnAct(), retrieveTimer.getStartAct()));
            sigProc.addRule(retrieveTimer.getSignalName(), retrieveCtrl.getOffName());
        } else {
            // Without a gap, both gates open at RECALL, and no rule here closes them again.
            sigProc.addRule("RECALL", new ActionList(retrieveInh.getOffName(), retrieveCtrl.getOffName()));
        }

        // Subnets whose main program is null are skipped; the others run as subprograms of the ISR
        // program.
        for (FeatureSubnet subnet : componentNets) {
            SignalProcessor subprog = subnet.getMainProgram();
            if (subprog != null) {
                sigProc.addSubprogram(subprog);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset, PFC-II's noise is set again from Param.noise, so a changed
        // Param.noise takes effect at reset.
        layerPFC2.setNoise(Param.noise);
    }

    public boolean addFeatureNet(FeatureSubnet net) {
        // Must be called before initNetwork, which reads componentNets once; it returns
        // Vector.add's result, which is always true.
        this.addSubnetwork(net);
        return componentNets.add(net);
    }

}
