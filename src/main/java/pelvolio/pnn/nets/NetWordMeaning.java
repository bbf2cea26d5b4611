/*
 * Couples two NetDesync subnetworks built over the same items, one for objects and one for words.
 * It takes each subnetwork's exported main layer, gives it Param.decay_rate, and links the two
 * layers in both directions with all-to-all projections. These projections start at zero and learn
 * with LearnAlgoNormalized, with weights bounded to [0, 1]. Both layers are re-exported under this
 * network's names. super.initNetwork() runs last, after the subnetworks, projections and exports
 * exist.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoNormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

public class NetWordMeaning extends Network {
	// constants
	public static final String NAME_WORDMEANING_NET = "Word Meaning Learning";
	public static final String NAME_OBJECT_SUBNET = "Objects";
	public static final String NAME_WORD_SUBNET = "Words";
	public static final String NAME_OBJECT_LAYER = "Objects";
	public static final String NAME_WORD_LAYER = "Words";
	
	////////////////////////////////////////////////////////////
	// constructor
	
	public NetWordMeaning(String label, ItemSet items) {
		super(label, items);
	}
	
	////////////////////////////////////////////////////////////
	// methods

	public void initNetwork() {
		Network subnetObject = new NetDesync(NAME_OBJECT_SUBNET, items);
		subnetObject.initNetwork();
		// initNetwork is called on each subnetwork before its main layer is looked up by
		// NetDesync.NAME_MAIN_LAYER.
		Layer layerObject = subnetObject.getExportedLayer(NetDesync.NAME_MAIN_LAYER);
		layerObject.setDecay(Param.decay_rate);
		addSubnetwork(subnetObject);

 		Network subnetWords = new NetDesync(NAME_WORD_SUBNET, items);
 		subnetWords.initNetwork();
		Layer layerWords = subnetWords.getExportedLayer(NetDesync.NAME_MAIN_LAYER);
		layerWords.setDecay(Param.decay_rate);
		addSubnetwork(subnetWords);
 		
		Projection projWordObject = new Projection(this, layerWords, layerObject, 
				ProjectionType.ALL_TO_ALL);
		// Both directions start at 0, so a word and an object become associated only through
		// learning.
		projWordObject.setWtType(WtInitType.UNIFORM, 0.0);
		projWordObject.connect();
		Projection projObjectWord = new Projection(this, layerObject, layerWords, 
				ProjectionType.ALL_TO_ALL);
		projObjectWord.setWtType(WtInitType.UNIFORM, 0.0);
		projObjectWord.connect();
		
		// export layers to use
		export(layerObject, NAME_OBJECT_LAYER);
		export(layerWords, NAME_WORD_LAYER);
		
		// setup learning rule
		projWordObject.setLearner(new LearnAlgoNormalized(2.0));
		projWordObject.setLRate(0.1, -0.1);
		projWordObject.setWtBounds(0, 1);

		// setup learning rule
		projObjectWord.setLearner(new LearnAlgoNormalized(2.0));
		projObjectWord.setLRate(0.1, -0.1);
		projObjectWord.setWtBounds(0, 1);
		
		super.initNetwork();
	}
	
}
