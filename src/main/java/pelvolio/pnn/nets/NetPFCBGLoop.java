package pelvolio.pnn.nets;

import pelvolio.pnn.core.Filter;
import pelvolio.pnn.core.FilterWTA;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.LearnAlgoCompetitive;
import pelvolio.pnn.core.LearnAlgoUnnormalized;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.WtInitType;

/**
 * Pre-frontal cortex / basal ganglia loop. PFC-I holds the items, their phases pushed apart; the
 * Striatum grid learns to map PFC-I activity onto PFC-II, where a WTA filter selects one item.
 */
public class NetPFCBGLoop extends Network {
	final public static String NAME_PFC1_LAYER = "PFC-I";
	final public static String NAME_PFC2_LAYER = "PFC-II";
	final public static String NAME_STRIATUM_LAYER = "Striatum";

	protected int nItems;
	protected int nCX, nCY;

	public Layer layerPFC1, layerPFC2, layerStriatum;
	public Projection projPFC1Str, projStrPFC2;
	public Filter filterPFC2WTA;

	/**
	 * nItems sizes PFC-I and PFC-II; nCX by nCY is the Striatum grid.
	 */
	public NetPFCBGLoop(String label, int nItems, int nCX, int nCY) {
		super(label);
		this.nItems = nItems;
		this.nCX = nCX;
		this.nCY = nCY;
	}

	@Override
	public void initNetwork() {
		super.initNetwork();

		// Zero decay holds every item until the layer is reset.
		layerPFC1 = new Layer(this, NAME_PFC1_LAYER, nItems);
		addLayer(layerPFC1, true);
		layerPFC1.setDecay(0.0);
		layerPFC2 = new Layer(this, NAME_PFC2_LAYER, nItems);
		addLayer(layerPFC2, true);
		filterPFC2WTA = new FilterWTA(layerPFC2, null);
		layerStriatum = new Layer(this, NAME_STRIATUM_LAYER, nCX, nCY);
		addLayer(layerStriatum, true);
		layerStriatum.setActBounds(0, 1);

		// Phase-only inhibition among held items pushes their phases apart.
		Projection projPFC1lat = new Projection(this, layerPFC1, layerPFC1, ProjectionType.ALL_TO_ALL_NOSELF);
		projPFC1lat.setWtType(WtInitType.UNIFORM, -10.0);
		projPFC1lat.setActWt(0);
		projPFC1lat.setPhaseWt(1.0);
		projPFC1lat.connect();

		// A weak direct path lets PFC-II respond before the Striatum has learned anything.
		Projection projPFC1PFC2 = new Projection(this, layerPFC1, layerPFC2, ProjectionType.ONE_TO_ONE);
		projPFC1PFC2.setWtType(WtInitType.RAND, 0.01, 0.05);
		projPFC1PFC2.connect();

		projPFC1Str = new Projection(this, layerPFC1, layerStriatum, ProjectionType.ONE_TO_MANY);
		projPFC1Str.setWtType(WtInitType.UNIFORM, 1.0);
		projPFC1Str.connect();

		// Neighbour inhibition in the Striatum; learning may weaken it down to 0 but never excite.
		Projection projStrLat = new Projection(this, layerStriatum, layerStriatum, ProjectionType.MASK);
		projStrLat.setWtType(WtInitType.UNIFORM, -10.0);
		projStrLat.setMask(new int[][] {
				{ 0, 1, 0 },
				{ 1, 0, 1 },
				{ 0, 1, 0 }
			});
		projStrLat.connect();
		projStrLat.setLearner(LearnAlgoUnnormalized.getInstance());
		projStrLat.setWtBounds(-10.0, 0.0);
		projStrLat.setLRate(1, 1);

		// Starts at 0, so the Striatum drives PFC-II only through learned weight.
		projStrPFC2 = new Projection(this, layerStriatum, layerPFC2, ProjectionType.ALL_TO_ALL);
		projStrPFC2.setWtType(WtInitType.UNIFORM, 0.0);
		projStrPFC2.connect();
		projStrPFC2.setLearner(new LearnAlgoCompetitive(1));
		projStrPFC2.setLRate(0.1, -0.1);
		projStrPFC2.setWtBounds(0, 1);
	}
}
