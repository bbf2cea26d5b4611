package pelvolio.pnn.core;

import java.util.Collection;
import java.util.Vector;

public class UnitGroup extends Vector<Unit> implements Cloneable
{
	private static final long serialVersionUID = -3770701044183505825L;
	protected boolean hasNewUnits = false;

	protected Layer layer = null;

	public UnitGroup()
	{
		this(null);
	}

	public UnitGroup(Layer layer)
	{
		this(layer, 0);
	}

	public UnitGroup(Layer layer, int size)
	{
		super();
		this.layer = layer;
		for (int i = 0; i < size; i++)
			add(new Unit(layer));
	}

	public boolean hasNewUnits()
	{
		return hasNewUnits;
	}

	/**
	 * The new unit is bound to this group's layer.
	 */
	public boolean add(Item item)
	{
		Unit u = new Unit(layer, item);
		return add(u);
	}

	public boolean add(Unit u)
	{
		processBeforeAdd(u);
		return super.add(u);
	}

	/**
	 * Each unit goes through add(), so each one is registered with the layer. The result is false
	 * if any add fails.
	 */
	public synchronized boolean addAll(Collection<? extends Unit> c)
	{
		boolean succ = true;
		for (Unit u : c)
			succ &= add(u);

		return succ;
	}

	/**
	 * Positional insert always throws, so processBeforeAdd cannot be bypassed this way.
	 */
	public void add(int index, Unit u)
	{
		throw new ArrayIndexOutOfBoundsException();
	}

	/**
	 * this function is called in add(u)
	 * 
	 * @param u
	 *          The unit to be added
	 */
	protected void processBeforeAdd(Unit u)
	{
		// Without a layer, no registration or flag change happens. A HolderLayer does not take
		// over the unit's lay.
		if (layer == null)
			return;

		if (!(layer instanceof HolderLayer))
			u.lay = layer;

		// A unit not yet in layer.units gets a fresh ID and is added there. hasNewUnits is only
		// ever set, never cleared here.
		if (layer.units != this)
		{
			// "this" is not layer.units
			if (!layer.units.contains(u))
			{
				u.ID = layer.getNextID();
				layer.units.add(u);
				hasNewUnits = true;
			}
		}
		else
			hasNewUnits = true;
	}

	/**
	 * add units from layer.units to this by the unit's mark
	 * 
	 * @param mark
	 *          The unit's mark
	 * 
	 * @return Number of units added to this
	 */
	public int addByMark(int mark)
	{
		if (layer == null)
		{
			return 0;
		}

		int count = 0;

		for (Unit u : layer.units)
		{
			if (u.mark == mark)
			{
				// Uses super.add to skip re-registration, since the unit is already in
				// layer.units. Repeated calls add duplicates.
				super.add(u);
				count++;
			}
		}

		return count;
	}

	public Layer getLayer()
	{
		return layer;
	}
}
