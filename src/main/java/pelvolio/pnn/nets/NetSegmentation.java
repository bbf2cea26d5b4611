/*
 * Builds one layer split into nGroups groups of nGroupSize zero-decay units, with every ordered
 * pair of groups joined all-to-all. Within a group the weight is +1; between groups it is -1.
 * Activation weight is 0 and phase weight 1, so these projections act through phase only. reset
 * then gives every unit full activation and a random phase.
 */
package pelvolio.pnn.nets;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.jgraph.LayerUIModel;

public class NetSegmentation extends Network{
	
	protected int nGroupSize = 10;
	protected int nGroups = 4;
	protected Layer layerMain = null;
	
	public NetSegmentation(String label, int _nGroups, int _groupSize) {
	    super(label);
	    nGroups = _nGroups;
	    nGroupSize = _groupSize;
    }
	
	public void initNetwork() {
	        super.initNetwork();
	        
	        layerMain = new Layer(this, "Sync and desync");
	        addLayer(layerMain);
	        layerMain.setGroupLayout(LayerUIModel.GroupLayout.VERTICAL_GROUP);	        	    

        // groups[0] reuses the main group, so nGroups must be at least 1 or this index fails.
        UnitGroup groups[] = new UnitGroup[nGroups];
        groups[0] = layerMain.getMainGroup();
        for (int i = 1; i < nGroups; i++)
            groups[i] = layerMain.createGroup();
        
        // Add units to groups
        for (int i = 0; i < nGroups; i++) {
            for (int j = 0; j < nGroupSize; j++) {
                Unit u = new Unit();
                u.decay = 0.0;
                groups[i].add(u);
            }
        }
        
        // Projections
        final double wt = 1.0;
        final double phaseWt = 1.0;
        final double actWt = 0.0;       
        for (int i = 0; i < nGroups; i++) {
        	for (int j = 0; j < nGroups; j++) {
        		Projection proj = new Projection(this, groups[i], groups[j], ProjectionType.ALL_TO_ALL);
                // With nGroups 4 this makes 16 projections: 4 excitatory (self-group) and 12
                // inhibitory.
                proj.setWtType(WtInitType.UNIFORM, i==j? wt : -wt);
                proj.setActWt(actWt);
                proj.setPhaseWt(phaseWt);
                proj.connect();
        	}
        }
	}	
	
	public void reset() {
		super.reset();
		// layerMain stays null until initNetwork runs, so resetting before that only resets the
		// base network.
		if (layerMain != null){
		// Full activation and random phase for each unit
            for (Unit u : layerMain.units) {
                u.setAct(1.0);
                // Phase is a random integer bounded by Param.phaseScale.
                u.setPhase(Network.rand.nextInt(Param.phaseScale));
            }             
        }
	}
}
