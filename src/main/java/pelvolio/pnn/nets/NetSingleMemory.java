/*
 * Wraps a NetGatedBuffer around an item input layer and drives its gate through the ProcessorHost
 * singleton. A processor added to this network fires the REMEMBER signal whenever an input item
 * labelled "R" arrives. The signal processor installed by initSigProcessor reacts to that signal.
 * initNetwork calls initSigProcessor itself, after the signals and the gated buffer have been
 * created.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Processor;
import pelvolio.pnn.core.ProcessorHost;
import pelvolio.pnn.core.Signal;
import pelvolio.pnn.core.SignalProcessorManual;

public class NetSingleMemory extends Network {
	// constants
	public static final String NAME_SINGLEMEMORY_NET = "Single Memory";
	public static final String NAME_INPUT_LAYER = "Input";
	public static final String NAME_REMEMBER_SIGNAL = "R";
	
	//// fields
	
	// signals
	protected Signal REMEMBER;
	protected Signal IGNORE;
	
	// layer
	protected Layer layerInput;
	protected NetGatedBuffer netGatedBuffer;

	////////////////////////////////////////////////////////////
	// constructor
	
	public NetSingleMemory(String label, ItemSet items) {
		super(label, items);
	}
	
	////////////////////////////////////////////////////////////
	// methods

	public void initNetwork() {
		super.initNetwork();
		layerInput = new Layer(this, NAME_INPUT_LAYER, items);
		addLayer(layerInput, true);
		// The buffer reads from layerInput and is initialized before it is added; initSigProcessor
		// later needs its gate to exist.
		netGatedBuffer = new NetGatedBuffer("Gated Buffer", layerInput);
		netGatedBuffer.initNetwork();
		addSubnetwork(netGatedBuffer);
		
		// signal processor
		ProcessorHost host = ProcessorHost.getInstance();
		REMEMBER = host.registerSignal("REMEMBER");
		IGNORE = host.registerSignal("IGNORE");
		// Calls the base handler first, then fires REMEMBER only for an exact label match with
		// NAME_REMEMBER_SIGNAL; any other item leaves the signal unfired.
		addProcessor(new Processor("RememberSignal") {
			@Override
			public void onInputItem(Item item) {
				super.onInputItem(item);
				if (item.label.equals(NAME_REMEMBER_SIGNAL)) {
					REMEMBER.fire();
				}
			}
		});
		
		// initiate signal processor
		initSigProcessor();
	}
	
	public void initSigProcessor() {
		ProcessorHost host = ProcessorHost.getInstance();
		
		// The manual processor is installed on the host singleton rather than added to this
		// network, replacing whatever processor the host held before.
		SignalProcessorManual sigProc = new SignalProcessorManual();
		host.setSignalProcessor(sigProc);
		// Rules name signals by string, so "REMEMBER" must match the name registered in
		// initNetwork; the gate is switched on at Start and off when REMEMBER fires.
		sigProc.addRule("Start", netGatedBuffer.gate.getOnName());
		sigProc.addRule("REMEMBER", netGatedBuffer.gate.getOffName());
		
	}

}
