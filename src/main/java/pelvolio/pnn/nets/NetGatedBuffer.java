/*
 * Extends the buffer network so that input reaches memory only through a relay layer, which a
 * two-state gate can shut. initNetwork first lets the parent build its layers, then adds the
 * exported gate, a relay layer and a one-unit CLR layer. Input drives CLR, which strongly inhibits
 * memory, and also drives the relay, which copies one-to-one into memory. The gate inhibits both
 * relay and CLR, and the relay excites the gate in return.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetGatedBuffer extends NetBuffer {
	public static final String NAME_GATEDBUFFER_NET = "Gated Buffer";
	public static final String NAME_BUFFER_GATE = "BufferGate";

	protected BiState gate; // input (e.g., perceptual) to memory traces

	protected Layer layerRelay; // for buffering input
	protected Layer layerCLR; // driven by input, inhibits memory

	public NetGatedBuffer(String label, Layer layerInput) {
		super(label, layerInput);
		// The relay uses this size when there is no item set, so the one-to-one projections
		// between input, relay and memory line up.
		nUnits = layerInput.size(); 
	}
	
	@Override
	public void initNetwork() {
		// Must run first, because layerMemory, layerNewItem and the projections removed below all
		// come from the parent.
		super.initNetwork();
		gate = new BiState(this, getGateName(), true);
		addProcessor(gate);
		export(gate);
		
		if (items!=null) layerRelay = new Layer(this, "Relay", items);
		else layerRelay = new Layer(this, "Relay", nUnits);
		// A single unit that sums all input through all-to-all weights of 1.
		layerCLR = new Layer(this, "CLR", 1);
		addLayer(layerRelay);
		addLayer(layerCLR);

		Projection projInCLR = new Projection(this, layerInput, layerCLR, ProjectionType.ALL_TO_ALL);
		projInCLR.setWtType(WtInitType.UNIFORM, 1.0);
		projInCLR.connect();

		Projection projInRelay = new Projection(this, layerInput, layerRelay, ProjectionType.ONE_TO_ONE);
		projInRelay.setWtType(WtInitType.UNIFORM, 1.0);
		projInRelay.connect();
		// The relay path lags 2 behind the undelayed input-to-CLR path.
		projInRelay.setDelay(2);
		
		// remove direct projections to layerMemory; input then reaches Memory through the relay
		removeProjection(layerInput, layerMemory);
		removeProjection(layerNewItem, layerMemory);
		
		Projection projCLRMem = new Projection(this, layerCLR, layerMemory, ProjectionType.ALL_TO_ALL);
		projCLRMem.setWtType(WtInitType.UNIFORM, -10.0);
		projCLRMem.connect();
				
		// Weights of -10 let an active gate suppress both of the routes that act on memory.
		Projection projGateRelay = new Projection(this, gate.layer, layerRelay, ProjectionType.ALL_TO_ALL);
		projGateRelay.setWtType(WtInitType.UNIFORM, -10.0);
		projGateRelay.connect();
		
		Projection projGateCLR = new Projection(this, gate.layer, layerCLR, ProjectionType.ALL_TO_ALL);
		projGateCLR.setWtType(WtInitType.UNIFORM, -10.0);
		projGateCLR.connect();
		
		Projection projRelayGate = new Projection(this, layerRelay, gate.layer, ProjectionType.ALL_TO_ALL);
		projRelayGate.setWtType(WtInitType.UNIFORM, 1.0);
		projRelayGate.connect();
		
		Projection projRelayMemory = new Projection(this, layerRelay, layerMemory, ProjectionType.ONE_TO_ONE);
		projRelayMemory.setWtType(WtInitType.UNIFORM, 1.0);
		projRelayMemory.connect();
	}
	
	/**
	 * For label "WM" this yields "WM.BufferGate".
	 */
	public String getGateName() {
		return String.format("%s.%s", label, NAME_BUFFER_GATE);
	}
	
}
