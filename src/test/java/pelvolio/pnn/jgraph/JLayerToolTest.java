/*
 * Drives the layer tool and the diagram layout without showing a window. The first test wires a
 * kit, editor, project and diagram, so the graph made by the factory uses the tool as its marquee
 * handler. It then sends synthetic mouse events to draw a layer and inspects the cell this
 * creates. The second test calls the layout on a project whose network holds only an empty
 * subnetwork, and checks the box drawn for it.
 */
package pelvolio.pnn.jgraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.pad.JGraphpadFile;
import com.jgraph.pad.graph.JGraphpadBusinessObject;

import java.awt.Color;
import java.awt.event.MouseEvent;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.Test;

import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Simulation;

/** The layer tool and the diagram layout without a display: a marquee drawn with the layer tool inserts a layer cell with its graphics. */
public class JLayerToolTest {
	@Test
	public void drawnLayerGetsCaptionAndUnitBox() {
		JGraphEditorKit kit = new JGraphEditorKit();
		JPNNEditor editor = new JPNNEditor(new JGraphEditorSettings(), new JGraphEditorModel(), kit, new JPNNFactory(kit));
		JLayerTool tool = new JLayerTool(editor, new DefaultGraphCell(new JGraphpadBusinessObject("Layer")));
		// Adding the tool to the kit is what makes the factory's graph use it as marquee handler,
		// as the check after createGraph confirms.
		kit.addTool(tool);
		JNetworkDiagram diagram = new JNetworkDiagram("Network");
		diagram.setSimulation(new Simulation(new Network("Network")));
		editor.setCurrentProject(new JProjectData(diagram.getSimulation(), diagram, new JGraphpadFile("Project1")));
		JGraph graph = editor.getFactory().createGraph(diagram.getGraphLayoutCache());
		assertTrue(graph.getMarqueeHandler() == tool);

		// Press at (40, 40), then drag and release at (140, 100), drawing a marquee 100 wide and
		// 60 high.
		tool.mousePressed(event(graph, MouseEvent.MOUSE_PRESSED, 40, 40));
		tool.processMouseDraggedEvent(event(graph, MouseEvent.MOUSE_DRAGGED, 140, 100));
		tool.mouseReleased(event(graph, MouseEvent.MOUSE_RELEASED, 140, 100));

		Object[] roots = graph.getRoots();
		assertEquals(1, roots.length);
		// caption and unit box (with the layer's port) are shown as children of the drawn cell
		DefaultGraphCell cell = (DefaultGraphCell) roots[0];
		// The drawn cell has two children: the caption and the unit box.
		assertEquals(2, cell.getChildCount());
		assertTrue(graph.getGraphLayoutCache().getMapping(cell.getChildAt(1), false) != null);
		// The new layer adds one port to the diagram's layerPort.
		assertEquals(1, diagram.layerPort.size());
		// A tolerance of 6 lets the cell's left edge sit up to 6 from the press point at x 40.
		assertEquals(40, graph.getCellBounds(roots[0]).getX(), 6);
	}

	@Test
	public void layoutShowsSubnetworkAsOrangeBox() {
		JGraphEditorKit kit = new JGraphEditorKit();
		JPNNEditor editor = new JPNNEditor(new JGraphEditorSettings(), new JGraphEditorModel(), kit, new JPNNFactory(kit));
		// This tool is never added to a kit; only layoutAllLayers is called on it.
		JLayerTool tool = new JLayerTool(editor, new DefaultGraphCell(new JGraphpadBusinessObject("Layer")));
		JNetworkDiagram diagram = new JNetworkDiagram("Network");
		Network net = new Network("Outer");
		// a subnetwork with no visible layer is a bare box
		net.addSubnetwork(new Network("Inner"));
		JProjectData project = new JProjectData(new Simulation(net), diagram, new JGraphpadFile("Project1"));
		JGraph graph = editor.getFactory().createGraph(diagram.getGraphLayoutCache());
		// The layout draws the project's network, which here is just the subnetwork box, the first
		// root.
		tool.layoutAllLayers(graph, project);
		Object box = graph.getRoots()[0];
		assertEquals("Subnetwork: Inner", box.toString());
		assertEquals(Color.orange, GraphConstants.getGradientColor(graph.getGraphLayoutCache().getMapping(box, false).getAllAttributes()));
	}

	/**
	 * A left-button event with click count 1 at time 0, not a popup trigger.
	 */
	static MouseEvent event(JGraph graph, int id, int x, int y) {
		return new MouseEvent(graph, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}
}
