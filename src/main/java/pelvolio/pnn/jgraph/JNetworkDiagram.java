/*
 * Shows a neural network as a JGraphpad diagram and keeps its cells in step with a running
 * simulation. A list of Updatable nodes is refreshed by update(). Cell attribute changes can be
 * gathered in a buffer between startBatchChanges and flushBatchChanges and applied as a single
 * layout-cache edit. A map from unit groups to ports lets callers find the port for a layer.
 * Before saving, prepareSaveModel has every UnitCell store its unit ID, and restoreModel rebuilds
 * the graph and relinks those cells to the simulation's network. The fields are transient, so Java
 * serialization skips them.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.pad.JGraphpadDiagram;
import com.jgraph.pad.JGraphpadFile;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jgraph.JGraph;
import org.jgraph.graph.CellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Simulation;
import pelvolio.pnn.core.UnitGroup;
import pelvolio.pnn.visual.Updatable;

public class JNetworkDiagram extends JGraphpadDiagram implements Updatable {
	private static final long serialVersionUID = 4438773100561306624L;

	protected transient DisplayUnitField displayUnitField = DisplayUnitField.OUT;

	protected transient AbstractColorMap colorMap = new DefaultColorMap();

	protected transient Vector<Updatable> updatableNodes = null;
	/**
	 * Re-entrancy flag for update(): while one update pass runs, any other call returns at once
	 * instead of waiting.
	 */
	protected transient Boolean inUpdate = false;

	protected transient JNetworkDiagramPane pane = null;

	protected transient Map changeBuffer = new Hashtable();
	/**
	 * At Integer.MAX_VALUE the size check in bufferChange in practice never triggers an early
	 * flush.
	 */
	private transient int maxBuffer = Integer.MAX_VALUE;

	protected transient Map<UnitGroup, DefaultPort> layerPort = new HashMap<UnitGroup, DefaultPort>();

	transient Simulation simulation;

	public JNetworkDiagram(String name) {
		super(name, new PNNLayoutCache());
		updatableNodes = new Vector<Updatable>();
	}

	public JNetworkDiagram(String name, GraphLayoutCache graphLayoutCache,
			Map properties) {
		super(name, graphLayoutCache, properties);
		updatableNodes = new Vector<Updatable>();
	}

	@Override
	public GraphLayoutCache getGraphLayoutCache() {
		return this.graphLayoutCache;
	}
	
	public void setPane(JNetworkDiagramPane pane) {
		this.pane = pane;
	}

	public Simulation getSimulation() {
		return simulation;
	}

	public void setSimulation(Simulation sim) {
		simulation = sim;
	}

	public AbstractColorMap getColorMap() {
		return colorMap;
	}

	public void setColorMap(AbstractColorMap colorMap) {
		this.colorMap = colorMap;
	}

	public DisplayUnitField getDisplayUnitField() {
		return displayUnitField;
	}

	public void setDisplayUnitField(DisplayUnitField displayUnitField) {
		this.displayUnitField = displayUnitField;
	}

	@Override
	public void update() {
		// The flag is tested and set under the diagram's lock, but the pass itself runs outside
		// that lock, so a second caller skips the pass rather than blocking.
		synchronized (this) {
			if (inUpdate)
				return;
			else
				inUpdate = true;
		}
		synchronized (updatableNodes) {
			for (Updatable u : updatableNodes) {
				// UnitCells are refreshed only while the layout cache shows them; every other
				// Updatable is refreshed on each pass.
				if (u instanceof UnitCell) {
					GraphLayoutCache layout = getGraphLayoutCache();
					if (layout.isVisible(u)) {
						u.update();
					}
				} else {
					u.update();
				}
			}
		}
		synchronized (this) {
			inUpdate = false;
		}
	}

	public void addUpdatable(Updatable u) {
		synchronized (updatableNodes) {
			updatableNodes.add(u);
		}
	}

	public void removeUpdatable(Updatable u) {
		synchronized (updatableNodes) {
			updatableNodes.remove(u);
		}
	}

	public void startBatchChanges() {
		changeBuffer.clear();
	}

	/**
	 * The buffer is keyed by cell, so a second change for the same cell before a flush replaces
	 * the first map.
	 */
	public void bufferChange(Object cell, Map map) {
		changeBuffer.put(cell, map);
		if (changeBuffer.size() >= maxBuffer) {
			flushBatchChanges();
		}
	}

	public void flushBatchChanges() {
		// Applies every buffered cell-to-attributes entry through the layout cache as one edit,
		// with no connection, parent or undo-edit arguments.
		getGraphLayoutCache().edit(changeBuffer, null, null, null);
	}

	public void putPort(UnitGroup group, DefaultPort port) {
		layerPort.put(group, port);
	}

	public void putPort(Layer layer, DefaultPort port) {
		// Layer ports are stored under the layer's units group, so putPort(layer) and
		// getPort(layer.units) use the same entry.
		layerPort.put(layer.units, port);
	}

	public DefaultPort getPort(Layer layer) {
		return getPort(layer.units);
	}

	public DefaultPort getPort(UnitGroup group) {
		return layerPort.get(group);
	}

	public void clearPortMap() {
		layerPort.clear();
	}

	public void prepareSaveModel() {
		GraphModel graphModel = getGraphLayoutCache().getModel();
		// Walks every root of the model; the helper then descends through child cells.
		for (int i = 0; i < graphModel.getRootCount(); i++) {
			prepareSaveModelHelper(graphModel, graphModel.getRootAt(i));
		}
	}

	protected void prepareSaveModelHelper(GraphModel graphModel, Object node) {
		// Nodes that are not DefaultGraphCells end the walk for that branch, so their descendants
		// are not visited.
		if (node instanceof DefaultGraphCell) {
			DefaultGraphCell cell = (DefaultGraphCell) node;
			if (cell instanceof UnitCell) {
				UnitCell ucell = (UnitCell) cell;
				ucell.saveUnitID();
			}
			for (Object child : cell.getChildren()) {
				prepareSaveModelHelper(graphModel, child);
			}
		} else {
			return;
		}
	}

	/**
	 * The order matters: stale UnitCells are dropped from the updatable list, the layout's cells
	 * are replaced, a new JGraph is shown in the pane, and only then are cells re-registered and
	 * relinked. This needs a pane from setPane, a simulation from setSimulation, a PNNLayoutCache
	 * as the layout, and a JGraphpadFile as the parent, or it fails with a NullPointerException or
	 * ClassCastException.
	 */
	public void restoreModel(DefaultGraphModel graphModel,
			CellViewFactory factory, Map mapping, Map hiddenMapping,
			Set localAttributes, boolean partial) {
		synchronized (updatableNodes) {
			for (ListIterator<Updatable> iter = updatableNodes.listIterator(); iter
					.hasNext();) {
				Updatable unit = iter.next();
				// Only UnitCells are removed here; other Updatables such as panes stay registered
				// across the restore.
				if (unit instanceof UnitCell) {
					iter.remove();
				}
			}
		}
		PNNLayoutCache layout = (PNNLayoutCache)getGraphLayoutCache();
		layout.replaceCells(graphModel, factory, mapping, hiddenMapping,
				localAttributes, partial);

		JGraph graph = new JGraph(graphModel,layout);
				
		pane.changeGraph(graph);
		synchronized (updatableNodes) {
			for (int i = 0; i < graphModel.getRootCount(); i++) {
				restoreModelHelper(graphModel, graphModel.getRootAt(i));
			}
		}
		// The diagram is removed from its parent file node and added again.
		JGraphpadFile parent = (JGraphpadFile)getParent();
		parent.remove(this);
		parent.add(this);
	}

	protected void restoreModelHelper(DefaultGraphModel graphModel, Object node) {
		if (node instanceof DefaultGraphCell) {
			DefaultGraphCell cell = (DefaultGraphCell) node;
			if (cell instanceof Updatable) {
				updatableNodes.add((Updatable) cell);
			}
			if (cell instanceof UnitCell) {
				UnitCell ucell = (UnitCell) cell;
				// Relinking reads simulation.network, so the simulation must be set before a
				// restore.
				ucell.relinkUnit(this, simulation.network);
			}
			for (Object child : cell.getChildren()) {
				restoreModelHelper(graphModel, child);
			}
		} else {
			return;
		}
	}

}
