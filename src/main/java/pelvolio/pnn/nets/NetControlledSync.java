package pelvolio.pnn.nets;

import pelvolio.pnn.core.BiState;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionGated;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Segmentation whose groups can be bound: while the exported BiState "Sync" is on, gated links
 * pull every pair of groups into sync against their -1 desync weight; when it is off the groups
 * drift apart again.
 */
public class NetControlledSync extends NetSegmentation {
	public static final String NAME_SYNC_BISTATE = "Sync";

	public BiState syncUnit = null;

	public NetControlledSync(String label, int nGroups, int groupSize) {
		super(label, nGroups, groupSize);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		syncUnit = new BiState(this, NAME_SYNC_BISTATE, true);
		addProcessor(syncUnit);
		export(syncUnit);

		for (int i = 0; i < nGroups; i++) {
			for (int j = 0; j < nGroups; j++) {
				if (i == j)
					continue;
				// +2 on phase only outweighs the -1 desync weight while the gate is open.
				ProjectionGated proj = new ProjectionGated(this, layerMain.groups.get(i), layerMain.groups.get(j), ProjectionType.ALL_TO_ALL);
				proj.setWtType(WtInitType.UNIFORM, 2.0);
				proj.setActWt(0.0);
				proj.setPhaseWt(1.0);
				proj.connect();
				// Full decay, so the gate follows the sync unit step by step.
				proj.getGate().getUnit().setDecay(1.0);
				Projection projCtrl = new Projection(this, syncUnit.layer, proj.getGate().layer, ProjectionType.ALL_TO_ALL);
				projCtrl.setWtType(WtInitType.UNIFORM, 1.0);
				projCtrl.connect();
			}
		}
	}
}
