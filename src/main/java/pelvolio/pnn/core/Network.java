package pelvolio.pnn.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/**
 * A network of layers, projections, processors and subnetworks. Subclasses build the structure in
 * initNetwork(). A step works on the whole tree of subnetworks at once, so every unit is updated
 * synchronously:
 * <ol>
 * <li>input items presented since the last step go to the processors (onInputItem);</li>
 * <li>processors step (timers count down);</li>
 * <li>projections spread the source outputs (with their delays and gates);</li>
 * <li>every unit computes act and phase, then out;</li>
 * <li>layer filters, then layer gates, edit the new outputs;</li>
 * <li>every unit commits (update);</li>
 * <li>layers step: their signals fire on the step their condition becomes true;</li>
 * <li>learning projections compute and commit new weights, while learning is on;</li>
 * <li>time advances by Param.tick;</li>
 * <li>ProcessorHost maps the signals posted since the last step and fires the mapped actions.</li>
 * </ol>
 */
public class Network extends LabeledObject implements Recordable
{
	private static final long serialVersionUID = -1369640215883542437L;
	public static final String ALL_ACC_ID = "ALL_ACC";

	/**
	 * INPUT and OUTPUT layers are exported, HIDDEN ones are not.
	 */
	public enum LayerType
	{
		INPUT, HIDDEN, OUTPUT
	}

	public static Random rand = new Random();

	public int time = 0;
	protected ItemSet items = null;
	public Vector<Network> subNetworks = new Vector<Network>();
	public Vector<Projection> projections = new Vector<Projection>();
	protected Vector<Layer> layers = new Vector<Layer>();
	protected Vector<Layer> exported = new Vector<Layer>();
	protected Map<String, Layer> exportNames = new HashMap<String, Layer>();
	protected Vector<Processor> processors = new Vector<Processor>();
	protected Vector<SignalProcessor> programs = new Vector<SignalProcessor>();
	protected SignalProcessor activeProgram = null, defaultProgram = null;
	protected Vector<CostFunc> costFuncs = new Vector<CostFunc>();
	protected boolean learn = true;

	public Network(String label)
	{
		this(label, null);
	}

	public Network(String label, ItemSet items)
	{
		super(label);
		this.items = items;
	}

	/**
	 * Subclasses build layers, projections and processors here; the base starts the clock.
	 */
	public void initNetwork()
	{
		time = 0;
	}

	public void addLayer(Layer layer)
	{
		if (!layers.contains(layer))
			layers.add(layer);
	}

	/**
	 * An exported layer can be found by its current label with getExportedLayer, also from outer
	 * networks.
	 */
	public void addLayer(Layer layer, boolean export)
	{
		addLayer(layer);
		if (export && !exported.contains(layer))
			exported.add(layer);
	}

	public void addLayer(Layer layer, LayerType type)
	{
		addLayer(layer, type != LayerType.HIDDEN);
	}

	public Vector<Layer> getLayers()
	{
		return layers;
	}

	public void export(Layer layer, String name)
	{
		exportNames.put(name, layer);
	}

	/**
	 * Exports the BiState's unit layer, named as the BiState.
	 */
	public void export(BiState state)
	{
		if (!exported.contains(state.layer))
			exported.add(state.layer);
	}

	/**
	 * Searches this network's exported layers by their current label, then the names given with
	 * export(layer, name), then the subnetworks.
	 */
	public Layer getExportedLayer(String name)
	{
		for (Layer l : exported)
			if (name.equals(l.label))
				return l;
		Layer l = exportNames.get(name);
		for (int i = 0; l == null && i < subNetworks.size(); i++)
			l = subNetworks.get(i).getExportedLayer(name);
		return l;
	}

	public void addProjection(Projection p)
	{
		if (!projections.contains(p))
			projections.add(p);
	}

	/**
	 * Disconnects and drops every projection of this network from one layer to another.
	 */
	public void removeProjection(Layer from, Layer to)
	{
		for (Projection p : new Vector<Projection>(projections))
			if (p.from.layer == from && p.to.layer == to)
			{
				p.removeAllConnections();
				projections.remove(p);
			}
	}

	public Projection getProjection(Layer from, Layer to)
	{
		for (Projection p : projections)
			if (p.from.layer == from && p.to.layer == to)
				return p;
		for (Network n : subNetworks)
		{
			Projection p = n.getProjection(from, to);
			if (p != null)
				return p;
		}
		return null;
	}

	public void addProcessor(Processor p)
	{
		if (!processors.contains(p))
			processors.add(p);
	}

	/**
	 * The program added last is the default program; each reset makes it the active one again.
	 */
	public void addProgram(SignalProcessor program)
	{
		programs.add(program);
		defaultProgram = activeProgram = program;
	}

	public SignalProcessor getProgram(String name)
	{
		for (SignalProcessor p : programs)
			if (name.equals(p.label))
				return p;
		for (Network n : subNetworks)
		{
			SignalProcessor p = n.getProgram(name);
			if (p != null)
				return p;
		}
		return null;
	}

	/**
	 * Selects the program that maps the signals while this network is the one stepped, until the
	 * next reset (e.g. from an input presented at time 0 of a trial). Subnetwork programs run only
	 * as subprograms.
	 */
	public void setActiveProgram(String name)
	{
		activeProgram = getProgram(name);
	}

	public SignalProcessor getActiveProgram()
	{
		return activeProgram;
	}

	public void addSubnetwork(Network net)
	{
		if (!subNetworks.contains(net))
			subNetworks.add(net);
	}

	public Network getSubnetwork(String name)
	{
		for (Network n : subNetworks)
		{
			if (name.equals(n.label))
				return n;
			Network sub = n.getSubnetwork(name);
			if (sub != null)
				return sub;
		}
		return null;
	}

	public void addCostFunc(CostFunc cf)
	{
		costFuncs.add(cf);
	}

	/**
	 * Switches learning of this network's projections and of its subnetworks.
	 */
	public void setLearn(boolean learn)
	{
		this.learn = learn;
		for (Network n : subNetworks)
			n.setLearn(learn);
	}

	/**
	 * Time back to 0, the default program active; units, connections (delay lines), processors and
	 * subnetworks back to their start state. Works before initNetwork too.
	 */
	public void reset()
	{
		time = 0;
		activeProgram = defaultProgram;
		for (Layer l : layers)
			l.reset();
		for (Projection p : projections)
			p.reset();
		for (Processor p : processors)
			p.reset();
		for (Network n : subNetworks)
			n.reset();
		ProcessorHost.getInstance().clearPending();
	}

	/**
	 * Draws the connection weights again and re-initialises the units.
	 */
	public void init()
	{
		for (Layer l : layers)
			l.init();
		for (Projection p : projections)
			p.init();
		for (Network n : subNetworks)
			n.init();
	}

	public void step()
	{
		ProcessorHost host = ProcessorHost.getInstance();
		List<Network> nets = getTree();
		host.deliverItems(this);
		for (Network n : nets)
			for (Processor p : n.processors)
				p.step();
		for (Network n : nets)
			for (Projection p : n.projections)
				p.step();
		// a layer or unit shared by several networks or holder layers is stepped once
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		List<Layer> layers = new ArrayList<Layer>();
		List<Unit> units = new ArrayList<Unit>();
		for (Network n : nets)
			for (Layer l : n.layers)
				if (seen.add(l))
				{
					layers.add(l);
					for (Unit u : l.units)
						if (seen.add(u))
							units.add(u);
				}
		for (Unit u : units)
		{
			u.stepActPhase();
			u.stepOut();
		}
		for (Layer l : layers)
			for (Filter f : l.filters)
				f.apply();
		for (Layer l : layers)
			l.gateOutput();
		for (Unit u : units)
			u.update();
		for (Layer l : layers)
			l.step();
		for (Network n : nets)
			if (n.learn)
				for (Projection p : n.projections)
				{
					p.calcWeights();
					p.updateWeights();
				}
		for (Network n : nets)
			n.time += Param.tick;
		host.mapSignals(this);
	}

	/**
	 * This network and all subnetworks below it, each once.
	 */
	private List<Network> getTree()
	{
		List<Network> nets = new ArrayList<Network>();
		nets.add(this);
		for (int i = 0; i < nets.size(); i++)
			for (Network n : nets.get(i).subNetworks)
				if (!nets.contains(n))
					nets.add(n);
		return nets;
	}

	/**
	 * Hands an input item to every processor of this network and its subnetworks.
	 */
	public void onInputItem(Item item)
	{
		for (Network n : getTree())
			for (Processor p : n.processors)
				p.onInputItem(item);
	}

	@Override
	public List<String> getDataIDs()
	{
		List<String> ids = new LinkedList<String>();
		if (!getAccumulators().isEmpty())
			ids.add(ALL_ACC_ID);
		for (CostFunc cf : costFuncs)
			ids.add(cf.getName());
		return ids;
	}

	/**
	 * "ALL_ACC" gives the lists of every ActionAccumulator of the network tree, in the order they
	 * were added (e.g. INPUT then OUT); a cost function's name gives its cost.
	 */
	@Override
	public Object getData(String dataID)
	{
		if (ALL_ACC_ID.equals(dataID))
		{
			RecordDataRow row = new RecordDataRow();
			for (ActionAccumulator acc : getAccumulators())
				row.add(acc.getData());
			return row;
		}
		for (CostFunc cf : costFuncs)
			if (cf.getName().equals(dataID))
				return cf.getCost();
		return "N/A";
	}

	private List<ActionAccumulator> getAccumulators()
	{
		List<ActionAccumulator> accs = new LinkedList<ActionAccumulator>();
		for (Network n : getTree())
			for (Processor p : n.processors)
				if (p instanceof ActionAccumulator)
					accs.add((ActionAccumulator) p);
		return accs;
	}

	@Override
	public Object record(RecordParam param)
	{
		return getData(param.dataId);
	}

	@Override
	public String getRecordLabel()
	{
		return String.format("%s %s", "Network", label);
	}
}
