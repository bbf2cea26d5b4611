package pelvolio.pnn.core;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import pelvolio.pnn.jgraph.LayerUIModel;

/**
 * A named set of units, split into groups (group 0 is the main group; units holds every unit). Settings
 * made on the layer apply to its units, also to those added later. A layer is stepped by the network
 * it was added to.
 */
public class Layer extends LabeledObject implements Recordable
{
	private static final long serialVersionUID = 7815322290442806735L;
	private static final List<String> dataIDs = Arrays.asList(BUnit.actID, BUnit.outID, BUnit.phaseID,
			BUnit.biasID, BUnit.markID, Unit.act_eID);

	public enum SignalQuantifier
	{
		SUM, ANY
	}

	public enum SignalOperator
	{
		GREATER, GREATEREQ, EQ
	}

	public UnitGroup units;
	public Vector<UnitGroup> groups = new Vector<UnitGroup>();
	// units shown after the layer's own ones: the signals made by createSignal
	public Vector<Unit> extraUnits = null;
	public int displayWidth = -1, displayHeight = -1;

	protected Network model = null;
	protected TransFn transFn = null;
	protected boolean visible = true;
	protected LayerUIModel.GroupLayout groupLayout = null;
	protected Vector<Filter> filters = new Vector<Filter>();
	private int nextID = 0;

	// settings given to every unit, null while not set
	private Double decay, bias, noise, actMin, actMax, gainC, gainD;
	private BetaFunc betaFunc = null;

	// signals made by createSignal, with their conditions and last state
	private Vector<Signal> signals = new Vector<Signal>();
	private Vector<Object[]> conditions = new Vector<Object[]>();
	private Vector<Boolean> lastStates = new Vector<Boolean>();

	public Layer()
	{
		this(null, null);
	}

	public Layer(Network model, String label)
	{
		super(label);
		this.model = model;
		// units takes every unit of the layer; its own units get an ID, a place in the row and the
		// layer's settings
		units = new UnitGroup(this)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void processBeforeAdd(Unit u)
			{
				super.processBeforeAdd(u);
				if (u.lay != Layer.this)
					return;
				u.ID = getNextID();
				u.x = size();
				applySettings(u);
			}
		};
		groups.add(new UnitGroup(this));
	}

	public Layer(Network model, String label, int n)
	{
		this(model, label);
		for (int i = 0; i < n; i++)
			addUnit(new Unit(this));
	}

	/**
	 * Units are numbered row by row: unit i sits at x = i % w, y = i / w.
	 */
	public Layer(Network model, String label, int w, int h)
	{
		this(model, label, w * h);
		setDisplaySize(w, h);
	}

	/**
	 * One unit per item, labelled by the item.
	 */
	public Layer(Network model, String label, ItemSet items)
	{
		this(model, label);
		for (Item it : items)
			getMainGroup().add(it);
	}

	public void addUnit(Unit... us)
	{
		for (Unit u : us)
			getMainGroup().add(u);
	}

	public UnitGroup createGroup()
	{
		UnitGroup g = new UnitGroup(this);
		groups.add(g);
		return g;
	}

	public UnitGroup createGroup(int n)
	{
		UnitGroup g = new UnitGroup(this, n);
		groups.add(g);
		return g;
	}

	public UnitGroup getMainGroup()
	{
		return groups.get(0);
	}

	public Unit getUnitAt(int x, int y)
	{
		for (Unit u : units)
			if (u.x == x && u.y == y)
				return u;
		return null;
	}

	public int getNextID()
	{
		return nextID++;
	}

	public int size()
	{
		return units.size();
	}

	public void addFilter(Filter f)
	{
		filters.add(f);
	}

	public TransFn getTransFn()
	{
		return transFn;
	}

	public void setTransFn(TransFn transFn)
	{
		this.transFn = transFn;
	}

	public void setActBounds(double min, double max)
	{
		actMin = min;
		actMax = max;
		applyAll();
	}

	public void setDecay(double decay)
	{
		this.decay = decay;
		applyAll();
	}

	public void setBias(double bias)
	{
		this.bias = bias;
		applyAll();
	}

	public void setNoise(double noise)
	{
		this.noise = noise;
		applyAll();
	}

	public void setBetaFunc(BetaFunc betaFunc)
	{
		this.betaFunc = betaFunc;
		applyAll();
	}

	public void setGainParameters(double c, double d)
	{
		gainC = c;
		gainD = d;
		applyAll();
	}

	private void applyAll()
	{
		for (Unit u : units)
			applySettings(u);
	}

	private void applySettings(Unit u)
	{
		if (actMin != null)
			u.setActBounds(actMin, actMax);
		if (decay != null)
			u.setDecay(decay);
		if (bias != null)
			u.setBias(bias);
		if (noise != null)
			u.setNoise(noise);
		if (betaFunc != null)
			u.setBetaFunc(betaFunc);
		if (gainC != null)
			u.setGainParameters(gainC, gainD);
	}

	public int getDisplayWidth()
	{
		return displayWidth;
	}

	public int getDisplayHeight()
	{
		return displayHeight;
	}

	/**
	 * Lays the units out row by row on a w x h grid.
	 */
	public void setDisplaySize(int w, int h)
	{
		displayWidth = w;
		displayHeight = h;
		int i = 0;
		for (Unit u : units)
		{
			u.x = i % w;
			u.y = i / w;
			i++;
		}
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public LayerUIModel.GroupLayout getGroupLayout()
	{
		return groupLayout;
	}

	public void setGroupLayout(LayerUIModel.GroupLayout groupLayout)
	{
		this.groupLayout = groupLayout;
	}

	public void reset()
	{
		for (Unit u : units)
			u.reset();
		if (extraUnits != null)
			for (Unit u : extraUnits)
				u.reset();
		for (int i = 0; i < signals.size(); i++)
			lastStates.set(i, test(i));
	}

	public void init()
	{
		for (Unit u : units)
			u.init();
	}

	/**
	 * A signal on the layer's output: SUM compares the summed out, ANY each unit's out, with the
	 * threshold. It fires on the step its condition becomes true.
	 */
	public Signal createSignal(SignalQuantifier q, SignalOperator op, double threshold)
	{
		Signal s = ProcessorHost.getInstance().registerSignal(
				String.format("%s.%s.%s.%s", label, q, op, threshold));
		signals.add(s);
		conditions.add(new Object[] { q, op, threshold });
		lastStates.add(false);
		lastStates.set(signals.size() - 1, test(signals.size() - 1));
		if (extraUnits == null)
			extraUnits = new Vector<Unit>();
		extraUnits.add(s);
		return s;
	}

	private boolean test(int i)
	{
		Object[] c = conditions.get(i);
		SignalOperator op = (SignalOperator) c[1];
		double th = (Double) c[2];
		if (c[0] == SignalQuantifier.SUM)
		{
			double sum = 0;
			for (Unit u : units)
				sum += u.out;
			return compare(sum, op, th);
		}
		for (Unit u : units)
			if (compare(u.out, op, th))
				return true;
		return false;
	}

	private static boolean compare(double v, SignalOperator op, double th)
	{
		switch (op)
		{
			case GREATER:
				return v > th;
			case GREATEREQ:
				return v >= th;
			default:
				return v == th;
		}
	}

	/**
	 * Called by the network once per step, after every unit committed its new state: fires the
	 * layer's signals. Forced values set here (setAct) apply on the next step.
	 */
	public void step()
	{
		for (int i = 0; i < signals.size(); i++)
		{
			boolean now = test(i);
			if (now && !lastStates.get(i))
				signals.get(i).fire();
			lastStates.set(i, now);
		}
	}

	/**
	 * Called by the network after filters ran and before the units commit; a gated layer blocks
	 * its output here.
	 */
	protected void gateOutput()
	{
	}

	@Override
	public List<String> getDataIDs()
	{
		return dataIDs;
	}

	/**
	 * One value per unit of the layer.
	 */
	@Override
	public Object getData(String dataID)
	{
		RecordDataRow row = new RecordDataRow();
		for (Unit u : units)
			row.add(u.getData(dataID));
		return row;
	}

	@Override
	public Object record(RecordParam param)
	{
		return getData(param.dataId);
	}

	@Override
	public String getRecordLabel()
	{
		return String.format("%s %s", "Layer", label);
	}
}
