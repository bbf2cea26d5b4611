package pelvolio.pnn.nets;

import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Param;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.WtInitType;

/**
 * One Main unit per item. Every unit pushes the phases of all others away, so active units settle
 * into distinct phases and stay there.
 */
public class NetDesync extends Network {
	public static final String NAME_MAIN_LAYER = "Main";

	protected Layer layerMain = null;

	public NetDesync(String label, ItemSet items) {
		super(label, items);
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		layerMain = new Layer(this, NAME_MAIN_LAYER, items);
		addLayer(layerMain, true);
		// Zero decay keeps the activation set in reset constant.
		layerMain.setDecay(0.0);

		// Act weight 0: both projections act on phase only. A unit alone in its phase gets +4 (plus
		// its own activity) and stays; a unit sharing a phase gets nothing from it and moves on.
		Projection projSelf = new Projection(this, layerMain, layerMain, ProjectionType.SELF_RECURRENT);
		projSelf.setWtType(WtInitType.UNIFORM, 4.0);
		projSelf.setActWt(0.0);
		projSelf.setPhaseWt(1.0);
		projSelf.connect();
		Projection projLateral = new Projection(this, layerMain, layerMain, ProjectionType.ALL_TO_ALL_NOSELF);
		projLateral.setWtType(WtInitType.UNIFORM, -5.0);
		projLateral.setActWt(0.0);
		projLateral.setPhaseWt(1.0);
		projLateral.connect();
	}

	@Override
	public void reset() {
		super.reset();
		// Units that hold their activity (zero decay, as built here) start fully active with a
		// random phase, as in NetSegmentation; a net that gives Main a decay drives it by input.
		if (layerMain != null) {
			for (Unit u : layerMain.units) {
				if (u.decay == 0.0) {
					u.setAct(1.0);
					u.setPhase(Network.rand.nextInt(Param.phaseScale));
				}
			}
		}
	}
}
