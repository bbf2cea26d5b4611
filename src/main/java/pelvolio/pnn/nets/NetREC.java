package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Network;

public class NetREC extends NetDivReconvergentFullNeuron {

    Network netRepDetector;

    /**
     * Network building is done in initNetwork.
     * @param label Name of network
     * @param glyphs Stimulus set
     */
    public NetREC(String label, ItemSet glyphs) {
        super(label, glyphs);
    }

    public void initNetwork() {
        super.initNetwork();

        // Rep detector
        netRepDetector = new NetRepDetector("Repetition Detector", layerInput);
        // The detector watches this network's own input layer. It is added before its layers are
        // built.
        addSubnetwork(netRepDetector);
        netRepDetector.initNetwork();
    }
}
