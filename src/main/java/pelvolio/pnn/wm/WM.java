package pelvolio.pnn.wm;

import java.util.Vector;

import pelvolio.pnn.core.Item;
import pelvolio.pnn.core.ItemSet;
import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.ProjectionType;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.core.WtInitType;
import pelvolio.pnn.nets.NetDivReconvMath;
import pelvolio.pnn.visual.PNNFrame;

/**
 * Working-memory model: the hard-wired divergent-reconvergent chain (PFC-I, math striatum,
 * PFC-II, Retrieve, Output, IOR) fed by an item-addressed input layer. Items presented as Items
 * reach "Item Input"; on RECALL the items come out through the Output layer, one per recallGap
 * (250 ms, ten 25 ms steps), so inhibition of return settles before the next one is chosen.
 */
public class WM extends NetDivReconvMath
{
	public static final String	NAME_WM_NET				= "Working Memory";

	public static final String	NAME_ITEM_INPUT_LAYER	= "Item Input";

	protected PNNFrame					frame;

	public WM(ItemSet itemSet, PNNFrame frame)
	{
		super(NAME_WM_NET, itemSet, 250);
		this.frame = frame;
	}

	public WM(ItemSet itemSet)
	{
		this(itemSet, null);
	}

	/**
	 * With a frame, a view of every layer is opened in it.
	 */
	@Override
	public void initNetwork()
	{
		super.initNetwork();
		// The list is held in PFC-I without decay; recall errors come from the PFC-II noise.
		layerPFC1.setDecay(0);
		LayerInput layerItems = new LayerInput(this, NAME_ITEM_INPUT_LAYER, items);
		addLayer(layerItems, true);
		Projection projItemsIn = new Projection(this, layerItems, layerInput, ProjectionType.ONE_TO_ONE);
		projItemsIn.setWtType(WtInitType.UNIFORM, 1.0);
		projItemsIn.connect();
		if (frame != null) for (Layer layer : getLayers())
			frame.addLayerView(layer);
	}

	/**
	 * Presents the list, lets the network recall it and returns the items it output, in order.
	 */
	public Vector<Item> runTrial(StimulusList slist)
	{
		DataSet ds = new DataSet(items);
		ds.add(slist);
		WMData data = new WMData(ds);
		Simulation sim = new Simulation(this, data);
		sim.setTrialDataAccumlator(accOutput);
		sim.batchRun();
		return WMData.getItems(data.get(0).getOutputData());
	}

	/**
	 * The scores an Optimizer fits: the list length curve.
	 */
	public double[] optimizerGetData(DataSet ds)
	{
		return ds.accLen;
	}
}
