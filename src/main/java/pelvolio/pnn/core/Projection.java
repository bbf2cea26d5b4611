/*
 * Builds and manages the connections between two unit groups. The constructor only registers the
 * projection with its network; connect() must then be called, and it picks a wiring routine from
 * the type. Every routine goes through addConnection, which files each new Connection in three
 * places: the flat list cg, the per-unit input and output connection groups, and this projection's
 * cggi and cggo lists of those groups. Delay, learning rate, weight bounds, stepping and resetting
 * all loop over cg, so they reach only connections that already exist. Removal undoes all three
 * filings, and recording reads one row per input group.
 */
package pelvolio.pnn.core;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class Projection extends AttributedObject implements Recordable {
	public UnitGroup from = null, to = null;	// the two end points of a projection
	public ProjectionType type = null;	// the type of connections
	/**
	 * Default init type handed to every connection the wiring routines create; setWtType changes
	 * it.
	 */
	public WtInitType wtType = WtInitType.RAND;	// type of initializing random weights
	public Double[] wtParams = null;	// params for weight initialization
	/**
	 * Read only by the MASK wiring: rows are y offsets and columns are x offsets around each
	 * source unit's position.
	 */
	public int[][] mask = null;	// non-zero specifies connected weight, 0 specifies no connection
	/**
	 * Generator passed to every connection made through the four-argument addConnection; set by
	 * setWtType(AbstractWeightGenerator).
	 */
	protected AbstractWeightGenerator userWeightGenerator;
	public AbstractLearnAlgo learner = null;	// optional learner

	public double	actWt = 1.0f;		// activation weight
	public double	phaseWt = 1.0f;	// phase weight
	public double   gainWt = 0.0f;	// gain modulation weight

	/**
	 * One entry per target unit that has at least one incoming connection from this projection, in
	 * the order those units were first connected.
	 */
	public CGGroup	cggi = null;	// connection groups from other layers
	/**
	 * One entry per source unit that has at least one outgoing connection from this projection.
	 */
	public CGGroup	cggo = null;	// connection groups to other layers
    /**
     * Flat list in creation order; step, reset, init and the setters iterate this list.
     */
    public ConnGroup cg = null;     // all-in-one connection list
	/**
	 * Applied to connections only inside setDelay; addConnection never passes it on.
	 */
	private int delay = 0;		// delay in time steps

	protected Network model = null;

	public Projection(Network model, UnitGroup from, UnitGroup to, ProjectionType type) {
		this.model = model;
		this.from = from;
		this.to = to;
		this.type = type;
		cggi = new CGGroup();
		cggo = new CGGroup();
        cg = new ConnGroup(this);
		// The network holds the projection from here on, even though it has no connections until
		// connect() runs.
		model.addProjection(this);
	}
	public Projection(Network model, Layer from, Layer to, ProjectionType type) {
		this(model, from.units, to.units, type);
	}
    /**
     * Stores the type and params for connections that connect() makes later, and also resets the
     * init type on every connection already in cg.
     */
    public void setWtType(WtInitType wtType, Double... params) {
		this.wtType = wtType;
		wtParams = params;
        for (Connection c : cg) {
            c.setWtInitType(wtType, params);
        }
	}
	/**
	 * Switches to CALLBACK and clears wtParams, so later wiring passes no params with the
	 * generator.
	 */
	public void setWtType(AbstractWeightGenerator userWeightGenerator) {
		wtType = WtInitType.CALLBACK;
		wtParams = null;
		this.userWeightGenerator = userWeightGenerator;
        for (Connection c : cg) {
            c.setWtInitType(userWeightGenerator);
        }
	}
    /**
     * Each call adds new connections and nothing checks for existing ones, so calling it twice
     * doubles every connection. USER has no case, so those connections must be added through
     * addConnection. The routines' boolean results are dropped, so a size mismatch shows only the
     * dialog.
     */
    public void connect() {
        switch (type)
        {
            case ONE_TO_ONE:
                this.connectOneToOne();
                break;
            case ONE_TO_MANY:
                this.connectOneToMany();
                break;
            case ONE_TO_COLUMN:
                this.connectOneToColumn();
                break;
            case COLUMN_TO_ONE:
                this.connectColumnToOne();
                break;
            case ONE_TO_ROW:
                this.connectOneToRow();
                break;
            case ROW_TO_ONE:
                this.connectRowToOne();
                break;
            case ALL_TO_ALL:
                this.connectAllToAll();
                break;
            case ALL_TO_ALL_NOSELF:
                this.connectAllToAllNoself();
                break;
            case SELF_RECURRENT:
                this.connectSelfRecurrent();
                break;
            case CIRCULAR:
                this.connectCircular();
                break;
            case CIRCULAR_BY_ROW:
                this.connectCircularByRow();
                break;
            case CHAIN_BY_ROW:
                this.connectChainByRow();
                break;
            case MASK:
                this.connectMask();
                break;
        }
    }
	/**
	 * The mask is centred on each source unit's (x, y) in the target layer's grid. For a 3x3 mask,
	 * x0 = y0 = 1, and a source at (4,2) covers columns 3..5 and rows 1..3. With even width 4, x0
	 * = 1 and columns x-1..x+2 are covered. Without a mask nothing is connected. The mask needs at
	 * least one row.
	 */
	private boolean connectMask() {
		if (this.mask == null) {
			return false;
		}
		int mH = this.mask.length;
		int mW = this.mask[0].length;
		int x0 = (mW - 1) / 2;
		int y0 = (mH - 1) / 2;
		for (Unit u : from)
		{
			int x = u.x;
			int y = u.y;
			// i and j scan the mask's window; subtracting the window origin turns them back into
			// mask indices 0..mW-1 and 0..mH-1.
			for (int i = x - x0; i < x - x0 + mW; i++)
				for (int j = y - y0; j < y - y0 + mH; j++)
				{
					// Cells outside the target layer's display area are skipped before getUnitAt,
					// so units near the border get a clipped window.
					if (i >= 0 && j >= 0 && i < to.layer.displayWidth && j < to.layer.displayHeight 
							&& this.mask[j - (y - y0)][i - (x - x0)] != 0)
					{
						Unit v = to.layer.getUnitAt(i, j);
						addConnection(u, v, this.wtType, this.wtParams);
					}
				}
		}
		return true;
	}
	/**
	 * Each source gets nEachGroup = to.size()/from.size() distinct random targets, and no target
	 * is shared. With 10 targets and 3 sources, each source gets 3 targets and 1 target stays
	 * unconnected. When from is larger than to, nEachGroup is 0 and nothing is connected. An empty
	 * from makes the division fail.
	 */
	private boolean connectOneToMany() {
		int nToSize = to.size();
		int[] unitIndex = new int[nToSize];
		int nEachGroup = to.size()/ from.size();
		int i;
		for (i = 0; i <nToSize; i++)	// get random indices of the units in the "to" group
			unitIndex[i] = i;
		// Fisher-Yates shuffle: position i swaps with a random position in i..nToSize-1, giving a
		// uniform permutation to deal out in blocks.
		for (i = 0; i <nToSize - 1; i++) {
			int takePos = i + Network.rand.nextInt(nToSize - i);
			int temp = unitIndex[i];
			unitIndex[i] = unitIndex[takePos];
			unitIndex[takePos] = temp;
		}
		i = 0;
		for (Unit u : from) {
			for (int j = 0; j < nEachGroup; j++) {
				Unit v = to.get(unitIndex[i++]);
				addConnection(u, v, wtType, wtParams);
			}
		}
		return true;
	}
	/**
	 * Targets are treated as rows of width from.size(), and source i takes column i. With 3
	 * sources and 7 targets (group 2): 0→0,3; 1→1,4; 2→2,5; target 6 is left out.
	 */
	private boolean connectOneToColumn() {
		int nGroupSize = to.size()/ from.size();
		int i = 0;
		for (Unit u: from)
		{
			for (int j = 0; j < nGroupSize; j++)
			{
				Unit v = to.get(i + j * from.size());
				addConnection(u, v, wtType, wtParams);
			}
			i++;
		}
		return true;
	}
	/**
	 * Source i takes the consecutive block i*g..i*g+g-1. With 3 sources and 7 targets (g = 2):
	 * 0→0,1; 1→2,3; 2→4,5.
	 */
	private boolean connectOneToRow() {
		int nGroupSize = to.size()/ from.size();
		int i = 0;
		for (Unit u : from)
		{
			for (int j = 0; j < nGroupSize; j++)
			{
				Unit v = to.get(i * nGroupSize + j);
				addConnection(u, v, wtType, wtParams);
			}
			i++;
		}
		return true;
	}
	/**
	 * Mirror of connectOneToColumn: target i receives from sources i, i+t, i+2t, ..., where t =
	 * to.size().
	 */
	private boolean connectColumnToOne() {
		int nGroupSize = from.size()/ to.size();
		int i = 0;
		for (Unit v : to)
		{
			for (int j = 0; j < nGroupSize; j++)
			{
				Unit u = from.get(j * to.size() + i);
				addConnection(u, v, wtType, wtParams);
			}
			i++;
		}
		return true;
	}
	/**
	 * Mirror of connectOneToRow: target i receives from the consecutive source block i*g..i*g+g-1.
	 */
	private boolean connectRowToOne() {
		int nGroupSize = from.size()/ to.size();
		int i = 0;
		for (Unit v : to)
		{
			for (int j = 0; j < nGroupSize; j++)
			{
				Unit u = from.get(i * nGroupSize + j);
				addConnection(u, v, wtType, wtParams);
			}
			i++;
		}
		return true;
	}
	/**
	 * 1:1 connection
	 */
	private boolean connectOneToOne() {
		// On a size mismatch no connection is made and an error dialog is shown with no parent
		// window.
		if (from.size() != to.size()) {
			JOptionPane.showMessageDialog(null, 
					"One-to-one connections cannot be created due to mismatched size in source and target."
					+ "\nSource layer: " + from.layer.label + "  Target layer: " + to.layer.label,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Pairs the kth source with the kth target by iteration order.
		Iterator<Unit> iter = to.iterator();
		for (Unit u : from) {
			Unit v = iter.next();
			addConnection(u, v, wtType, wtParams);
		}
		return true;
	}
	/**
	 * Source k connects to target k+1 and the last source wraps to target 0; with 3 units: 0→1,
	 * 1→2, 2→0. A single unit connects to itself. Empty groups make the first iter.next() throw.
	 */
	private boolean connectCircular() {
		if (from.size() != to.size()) {
			JOptionPane.showMessageDialog(null, 
					"One-to-next connections cannot be created due to mismatched size in source and target."
					+ "\nSource layer: " + from.layer.label + "  Target layer: " + to.layer.label,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Iterator<Unit> iter = to.iterator();
		// Taking the first target up front keeps the target iterator one step ahead of the source
		// loop.
		Unit first = iter.next(); 
		for (Unit u : from) {
			Unit v;
			if (iter.hasNext())
				v = iter.next();
			else	// last one
				v = first;
			addConnection(u, v, wtType, wtParams);
		}
		return true;
	}
	/**
	 * Each display row forms its own ring. With width 3 and 6 units: 0→1, 1→2, 2→0, 3→4, 4→5, 5→3.
	 * Both layers must have the same unit count and display width.
	 */
	private boolean connectCircularByRow() {
		if (from.size() != to.size() || from.layer.getDisplayWidth() != to.layer.getDisplayWidth()) {
			JOptionPane.showMessageDialog(null, 
					"Circular connections cannot be created due to mismatched sizes in source and target."
					+ "\nSource layer: " + from.layer.label + "  Target layer: " + to.layer.label,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// nCount is the 1-based column of the current source within its row.
		int nCount = 1;
		int nRowSize = to.layer.getDisplayWidth();
		Iterator<Unit> iter = to.iterator();
		Unit rowHead = null;
		Unit v = iter.next();
		for (Unit u : from) {
			if (nCount == 1)	// item in first column
				rowHead = v;
			if (iter.hasNext())
				v = iter.next();
			Unit target = null;
			// At the last column the source wraps to the row head, and the counter restarts for
			// the next row.
			if (nCount == nRowSize) {	// the last one in the row
				target = rowHead;
				nCount = 1;
			} else {	// connect to next unit
				target = v;
				nCount++;
			}
			addConnection(u, target, wtType, wtParams);
		}
		return true;
	}
	/**
	 * Same walk as connectCircularByRow, but the last unit of each row gets no outgoing
	 * connection. With width 3 and 6 units: 0→1, 1→2, 3→4, 4→5.
	 */
	private boolean connectChainByRow() {
		if (from.size() != to.size() || from.layer.getDisplayWidth() != to.layer.getDisplayWidth()) {
			JOptionPane.showMessageDialog(null, 
					"Circular connections cannot be created due to mismatched sizes in source and target."
					+ "\nSource layer: " + from.layer.label + "  Target layer: " + to.layer.label,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int nCount = 1;
		int nRowSize = to.layer.getDisplayWidth();
		Iterator<Unit> iter = to.iterator();
		Unit v = iter.next();
		for (Unit u : from) {
			// v advances before the skip test so it stays one ahead, even across the skipped last
			// column.
			if (iter.hasNext())
				v = iter.next();
			if (nCount == nRowSize) {	// the last one in the row
				nCount = 1;
				continue;
			} else {	// connect to next unit
				addConnection(u, v, wtType, wtParams);
				nCount++;
			}
		}
		return true;
	}
	/**
	 * Makes from.size()*to.size() connections, ordered source by source.
	 */
	private boolean connectAllToAll() {
		for (Unit u: this.from) {
			for (Unit v: this.to) {
				addConnection(u, v, wtType, wtParams);
			}
		}
		return true;
	}
	private boolean connectAllToAllNoself() {
		for (Unit u: this.from) {
			for (Unit v: this.to) {
				// Compares object identity, so self-connections are excluded only when the two
				// groups share unit objects.
				if (u != v)
					addConnection(u, v, wtType, wtParams);
			}
		}
		return true;
	}
	/**
	 * Connects a unit to itself only when it appears in both groups; the double loop costs
	 * from.size()*to.size() comparisons.
	 */
	private boolean connectSelfRecurrent() {
		for (Unit u: this.from) {
			for (Unit v: this.to) {
				if (u == v)
					addConnection(u, v, wtType, userWeightGenerator, wtParams);
			}
		}
		return true;
	}
	/**
	 * Uses this projection's stored generator, so a generator set by setWtType also reaches
	 * connections that the wiring routines make.
	 */
	public void addConnection(Unit from, Unit to, WtInitType wtType, Double... wtParams) {
		addConnection(from, to, wtType, userWeightGenerator, wtParams);
	}
	/**
	 * Generator-only variant: CALLBACK type with no params.
	 */
	public void addConnection(Unit from, Unit to, AbstractWeightGenerator userWeightGenerator) {
		addConnection(from, to, WtInitType.CALLBACK, userWeightGenerator);
	}
	/**
	 * This method defines a single connection between unit from and unit to.
	 * The connection is added to this projection's connection list and to the
	 * connection groups of this projection at both units, creating those groups
	 * when they don't exist yet.
	 */
	public void addConnection(Unit from, Unit to, WtInitType wtType, 
			AbstractWeightGenerator userWeightGenerator, Double... wtParams ) {
		// A unit holds at most one input group and one output group per projection; they are found
		// by projection identity and created on first use.
		ConnGroup cgi = null, cgo = null;
        // Search and create output connection group for "from" unit 
		for (ConnGroup g : from.cggo) {
			if (g.getProjection() == this)
				cgo = g;
		}
		if (cgo == null) {
			cgo = new ConnGroup(this);
			from.cggo.add(cgo);
			// The new group goes to both the unit and this projection so each side can reach it;
			// removal drops it from both.
			this.cggo.add(cgo);
		}
		// search and create the input connection group for the "to" Unit.
		for (ConnGroup g : to.cggi) {
			if (g.getProjection() == this)
				cgi = g;
		}
		if (cgi == null) {
			cgi = new ConnGroup(this);
			to.cggi.add(cgi);
			this.cggi.add(cgi);
		}
		Connection c = new Connection(this, from, to, wtType, userWeightGenerator, wtParams);
		c.to = to;
		c.from = from;
        // The connection is filed in all three places; removeConnection and removeAllConnections
        // undo each of them.
        this.cg.add(c);
		cgi.add(c);
		cgo.add(c);
	}
	
	/**
	 * Remove the connection from the connect group at both ends.
	 */
	public void removeConnection(Connection c) {
		// remove connection from output group
		removeConnectionFromOutputGroup(c);
		// remove connection from input group
		removeConnectionFromInputGroup(c);
        // Only the group lookups depend on c.from and c.to, so the flat list is cleared last.
        cg.remove(c);
	}
	
	/**
	 * Empties every filing of every connection in one pass.
	 */
	public void removeAllConnections() {
        Iterator<Connection> iter = cg.listIterator();
        while (iter.hasNext()) {
            Connection c = iter.next();
            // remove connection from output group
            removeConnectionFromOutputGroup(c);
            // remove connection from input group
            removeConnectionFromInputGroup(c);
            // Removing through the iterator, not cg.remove, keeps the traversal valid while cg
            // shrinks.
            iter.remove();
        }
	}
	/**
	 * Finds the source unit's output group for this projection; if none is found, the connection
	 * is left in place.
	 */
	private void removeConnectionFromOutputGroup(Connection c) {
		ConnGroup cgo = null;
		for (ConnGroup g : c.from.cggo) {
			if (g.getProjection() == this)
				cgo = g;
		}
		if (cgo != null) {
			cgo.remove(c);
			// An emptied group is dropped from the unit and from this projection, so a later
			// addConnection creates a fresh one.
			if (cgo.size() == 0) {
				c.from.cggo.remove(cgo);
				cggo.remove(cgo);
			}
		}
	}
	/**
	 * Input-side mirror: an emptied group is dropped from the target unit and from cggi.
	 */
	private void removeConnectionFromInputGroup(Connection c) {
		ConnGroup cgi = null;
		for (ConnGroup g : c.to.cggi) {
			if (g.getProjection() == this)
				cgi = g;
		}
		if (cgi != null) {
			cgi.remove(c);
			if (cgi.size() == 0) {
				c.to.cggi.remove(cgi);
				cggi.remove(cgi);
			}
		}
	}
	/**
	 * Set the delay for activation spread on the projection. Delay in time steps.
	 * This function must be called after connection is made with connect()
	 */
	public void setDelay(int delay) {
		// The value is kept even when nothing is connected. Connections made afterwards do not get
		// it unless setDelay is called again.
		this.delay = delay;
        if (this.cg.size() == 0) {
            JOptionPane.showMessageDialog(null,
                    "Warning: the projection hasn't been connected. Please call connect() before setDelay()."
                    + "\nSource layer: " + from.layer.label + "  Target layer: " + to.layer.label,
                    "Projection.setDelay",
                    JOptionPane.ERROR_MESSAGE);
        }
        for (Connection c : cg) {
            c.setDelay(delay);
        }
	}
	public int getDelay() {
		return delay;
	}
    /**
     * Spread activation from pre-layer to post-layer.
     */
	public void step() {
        // Connections step in creation order; ProjectionGated wraps this with its gate check.
        for (Connection c : this.cg) {
            c.step();
        }
	}
	public void reset() {
        for (Connection c : cg) {
            c.reset();
        }
	}
    /**
     * Initialize connections status
     */
    public void init() {
        for (Connection c : cg) {
            c.init();
        }
    }
	public int[][] getMask() {
		return mask;
	}
	/**
	 * Only connect() reads the mask, and only for MASK, so set it before connecting.
	 */
	public void setMask(int[][] mask) {
		this.mask = mask;
	}
	public double getActWt() {
		return actWt;
	}
	public void setActWt(double actWt) {
		this.actWt = actWt;
	}
	public double getPhaseWt() {
		return phaseWt;
	}
	public void setPhaseWt(double phaseWt) {
		this.phaseWt = phaseWt;
	}
	public double getGainWt() {
		return gainWt;
	}
	public void setGainWt(double gainWt) {
		this.gainWt = gainWt;
	}
    /**
     * Set the learning rates of all connections.
     * @param lrate1 first learning rate
     * @param lrate2 second learning rate
     */
    public void setLRate(double lrate1, double lrate2) {
        // Reaches only connections already in cg.
        for (Connection c : cg) {
            c.setLRate(lrate1, lrate2);
        }
    }
	public void setWtBounds(double wt_min, double wt_max) {
        for (Connection c : cg) {
            c.setWtBounds(wt_min, wt_max);
        }
	}
	
	public void setLearner(AbstractLearnAlgo algo) {
		learner = algo;
	}
	/**
	 * Does nothing without a learner; otherwise the learner works on the whole projection.
	 */
	public void calcWeights() {
		if (learner != null)
			learner.calcWeights(this);
	}
	public void updateWeights() {
		if (learner != null)
			learner.updateWeights(this);
	}
	
	
    @Override
	public Object getData(String dataID) {
        RecordDataColumn dataMatrix = new RecordDataColumn();
		for (ConnGroup cg : this.cggi) {
			RecordDataRow dataRow = new RecordDataRow();
			for (Connection c : cg) {
                dataRow.add(c.getData(dataID));
			}
			dataMatrix.add(dataRow);
		}
		return dataMatrix;
	}
	
    @Override
	public List<String> getDataIDs() {
		// The ID list comes from the first connection, which assumes all connections share it;
		// returns null when there are none.
		if (cg.size() != 0)
			return cg.get(0).getDataIDs();
		else
			return null;
	}

    @Override
    public String getRecordLabel() {
        return String.format("%s->%s", from.layer.label, to.layer.label);
    }

	@Override
	public Object record(RecordParam param) {
		// Only dataId is used; the extra params are ignored.
		return getData(param.dataId);
	}

}
