package pelvolio.pnn.jgraph;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.visual.Updatable;

/**
 * Cell showing one unit, coloured by the diagram's colour map from the displayed unit field and the
 * unit's phase. Only the layer label and unit ID are saved with it; relinkUnit finds the unit again.
 */
public class UnitCell extends DefaultGraphCell implements Updatable {
	private static final long serialVersionUID = 1L;

	protected transient Unit unit;
	protected transient JNetworkDiagram diagram;
	protected String layerLabel;
	protected int unitID = -1;

	public UnitCell(Unit unit, JNetworkDiagram diagram) {
		this.unit = unit;
		this.diagram = diagram;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public void setDiagram(JNetworkDiagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Buffers the new background colour with the diagram, if it changed.
	 */
	public void update() {
		if (unit == null || diagram == null)
			return;
		DisplayUnitField field = diagram.getDisplayUnitField();
		double value = field == DisplayUnitField.ACT ? unit.act : field == DisplayUnitField.NET ? unit.ext_in : unit.out;
		Color color = diagram.getColorMap().getColor(value, unit.phase);
		if (!color.equals(GraphConstants.getBackground(getAttributes()))) {
			Map map = new Hashtable();
			GraphConstants.setBackground(map, color);
			diagram.bufferChange(this, map);
		}
	}

	public void saveUnitID() {
		if (unit != null) {
			layerLabel = unit.lay.label;
			unitID = unit.ID;
		}
	}

	/**
	 * Links the cell to the unit of the saved ID in the layer of the saved label, searched in the
	 * network and its subnetworks. The unit stays null if there is none.
	 */
	public void relinkUnit(JNetworkDiagram diagram, Network network) {
		this.diagram = diagram;
		unit = findUnit(network);
	}

	protected Unit findUnit(Network network) {
		for (Layer layer : network.getLayers())
			if (layer.label != null && layer.label.equals(layerLabel))
				for (Unit u : layer.units)
					if (u.ID == unitID)
						return u;
		for (Network sub : network.subNetworks) {
			Unit u = findUnit(sub);
			if (u != null)
				return u;
		}
		return null;
	}
}
