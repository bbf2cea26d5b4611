/*
 * Extends the inherited network with a gated repetition detector built on the inherited input
 * layer, initialized before it is added as a subnetwork.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Network;

public class NetRepetitionEncoding extends NetDivReconvergentFullNeuron{
	
	Network netRepDetector;
	
	public NetRepetitionEncoding(String label, ItemSet items) {
		super(label, items);
	}
	
	public void initNetwork() {
		super.initNetwork();
        
        // Built on this network's input layer.
        netRepDetector = new NetGatedRepDetector("Repetition Detector", layerInput);
        netRepDetector.initNetwork();
        addSubnetwork(netRepDetector);
	}
	
}
