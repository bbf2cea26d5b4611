/*
 * Builds a recall network from two subnetworks, a PFC-BG loop and a WTA net, plus its own Input,
 * Output, IOR and a one-unit recall gate. Input drives the loop's PFC-I, and the loop's PFC-II
 * drives the WTA layer. The WTA output excites the gate and reaches Output two steps later. The
 * gate has bias 1 and inhibits Output at -1000, and the recall state's -2 input onto the gate is
 * what can lift that block. Output then marks IOR, which inhibits the matching WTA unit, and it
 * also inhibits the whole WTA layer after a delay. Start and RECALL rules turn the recall state
 * off and on.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.SignalProcessorManual;
import pelvolio.pnn.core.WtInitType;

public class NetDivReconvergentFullNeuron extends Network {
	
	final public static String NAME_DR_NET = "Divergent-Reconvergent (Full neuron)";

	final public static String NAME_INPUT_LAYER = "Input";
	final public static String NAME_OUTPUT_LAYER = "Output";

	final public static String NAME_PFC_BG_NET = "PFC-BG";
	
	final public static String NAME_REC = "RECALL";

	/**
	 * Default 20 by 20 striatum grid for the PFC-BG loop; the constructor never changes these
	 * values.
	 */
	protected int nCX = 20;
	protected int nCY = 20;

	public NetPFCBGLoop netPFCBG;
	public NetWTA netWTA;
	public SignalProcessorManual sigProc;

	public BiState recallState;

	protected Layer layerInput;
	protected Layer layerOutput;
	protected Layer layerInh;
	protected Layer layerRecallGate;

	public NetDivReconvergentFullNeuron(String label, ItemSet items) {
		super(label, items);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();
		
		netPFCBG = new NetPFCBGLoop("PFC-BG loop", items.size(), nCX, nCY);
		// The subnetworks are initialized first, because the projections below read their layer
		// fields; the label is then replaced with NAME_PFC_BG_NET.
		netPFCBG.initNetwork();
		netPFCBG.label = NAME_PFC_BG_NET;
		
		netWTA = new NetWTA("WTA", items.size());
		netWTA.initNetwork();
		
		this.addSubnetwork(netPFCBG);
		this.addSubnetwork(netWTA);
		
		layerInput = new Layer(this, NAME_INPUT_LAYER, items);
		layerOutput = new Layer(this, NAME_OUTPUT_LAYER, items);
		layerInh = new Layer(this, "IOR", items);
		
		// With zero decay, items that have been output stay marked for the whole run.
		layerInh.setDecay(0);
		
		layerRecallGate = new Layer(this, "Gate", 1);
		
		addLayer(layerInput, true);
		addLayer(layerOutput, true);

		addLayer(layerInh);
		addLayer(layerRecallGate);

		Projection projInPFC1 = new Projection(this, layerInput, netPFCBG.layerPFC1, ProjectionType.ONE_TO_ONE);
		projInPFC1.setWtType(WtInitType.UNIFORM, 1.0);
		projInPFC1.connect();
		
		Projection projPFC2WTA = new Projection(this, netPFCBG.layerPFC2, netWTA.layerWTA, ProjectionType.ONE_TO_ONE);
		projPFC2WTA.setWtType(WtInitType.UNIFORM, 1.0);
		projPFC2WTA.connect();
		
		Projection projWTAGate = new Projection(this, netWTA.layerOut, layerRecallGate, ProjectionType.ALL_TO_ALL);
		projWTAGate.setWtType(WtInitType.UNIFORM, 1.0);
		projWTAGate.connect();

		Projection projWTAOut = new Projection(this, netWTA.layerOut, layerOutput, ProjectionType.ONE_TO_ONE);
		projWTAOut.setWtType(WtInitType.UNIFORM, 1.0);
		projWTAOut.connect();
		// The two-step delay gives the gate time to take in the same WTA output before Output
		// receives it.
		projWTAOut.setDelay(2);
		
		// Summed gate input is 1 from the bias, plus 1 per active WTA output unit, minus 2 when
		// recall is on; with recall on and one winner, that is 1 + 1 - 2 = 0.
		layerRecallGate.units.elementAt(0).setBias(1.0);
		
		// Gating unit inhibits the output layer
		Projection projGateOutput = new Projection(this, layerRecallGate, layerOutput, ProjectionType.ALL_TO_ALL);
		projGateOutput.setWtType(WtInitType.UNIFORM, -1000.0);
		projGateOutput.connect();
		
		Projection projOutInh = new Projection(this, layerOutput, layerInh, ProjectionType.ONE_TO_ONE);
		projOutInh.setWtType(WtInitType.UNIFORM, 1.0);
		projOutInh.connect();
		
		Projection projOutWTA = new Projection(this, layerOutput, netWTA.layerWTA, ProjectionType.ALL_TO_ALL);
		// Any Output activity reaches every WTA unit two steps later at -1e8, which flattens the
		// WTA layer once an item is emitted.
		projOutWTA.setWtType(WtInitType.UNIFORM, -100000000.0);
		projOutWTA.connect();	
		projOutWTA.setDelay(2);
				
		Projection projInhWTA = new Projection(this, layerInh, netWTA.layerWTA, ProjectionType.ONE_TO_ONE);
		// Each IOR unit inhibits only its own WTA unit, at -10, so an item already output loses
		// later competitions.
		projInhWTA.setWtType(WtInitType.UNIFORM, -10.0);
		projInhWTA.connect();	
		
		recallState = new BiState(this, NAME_REC, true);
		addProcessor(recallState);
		
		Projection projReGate = new Projection(this, recallState.layer, layerRecallGate, ProjectionType.ONE_TO_ONE);
		projReGate.setWtType(WtInitType.UNIFORM, -2.0);
		projReGate.connect();
		
		initSigProcessor();
	}
	
	public void initSigProcessor() {
		ProcessorHost host = ProcessorHost.getInstance();
		sigProc = new SignalProcessorManual("ISR");
		// Installed as the host's signal processor instead of added as a program. Start turns the
		// recall state off and RECALL turns it on.
		host.setSignalProcessor(sigProc);
		sigProc.addRule("Start", recallState.getOffName());
		sigProc.addRule("RECALL", recallState.getOnName());
	}
	
}
