package pelvolio.pnn.jgraph;

import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.jgraph.pad.graph.JGraphpadRichTextValue;
import com.jgraph.pad.tool.JGraphpadVertexTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.PortView;
import org.jgraph.plaf.GraphUI;

import pelvolio.pnn.core.Layer;
import pelvolio.pnn.core.Network;
import pelvolio.pnn.core.Projection;
import pelvolio.pnn.core.Unit;
import pelvolio.pnn.core.UnitGroup;

/**
 * Vertex tool that draws a layer cell by marquee or click. On release it inserts the cell and
 * fills it with caption, unit box, group and unit cells. It also lays out a whole network of
 * layers, subnetworks and projection edges.
 */
public class JLayerTool extends JGraphpadVertexTool {
	public static final String NAME_LAYERTOOL = "layerTool";

	protected PortView start, current;

	private JPNNEditor editor;
	private Object prototypeUnit;

	public JLayerTool(JPNNEditor editor, Object prototype) {
		this(NAME_LAYERTOOL, prototype);
		this.editor = editor;

		// Every unit cell is cloned from this prototype by createUnitCell, so each unit gets its
		// own cell.
		prototypeUnit = new UnitCell(null, null);
	}

	public JLayerTool(String name, Object prototype) {
			super(name, prototype);

			// Forces marquee handler regardless of clicked cell
			setAlwaysActive(true);
		}

	/**
	 * Returns true if the marquee tool should be used to handle the event,
	 * otherwise false. This returns true if the mouse event did not occur on an edge.
	 *
	 * @param e
	 *            Event whose cell should be tested.
	 * @return Returns true if the marquee tool should be used.
	 */
	public boolean isForceMarqueeEvent(MouseEvent e) {
		// Only a press on an edge goes to the default handler. Anywhere else, including when no
		// graph is found, starts a marquee.
		JGraph graph = getGraphForEvent(e);

		if (graph != null) {
			Object cell = graph.getSelectionCellAt(e.getPoint());

			if (graph.getModel().isEdge(cell)) {
				return false;
			}
		}

		return true;
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		JGraph graph = getGraphForEvent(e);

		if (graph != null) {
			PortView tmp = graph.getPortViewAt(e.getX(), e.getY());

			// The start port is recorded only if the model accepts the preview cell as a source
			// for it. The start point then snaps to that port's location.
			if (graph.getModel().acceptsSource(previewView.getCell(),
					(tmp != null) ? tmp.getCell() : null)) {
				start = tmp;

				if (start != null) {
					startPoint = graph.toScreen(graph.snap(start
							.getLocation()));
				}
			}
		}
	}

	/**
	 * Mouse was moved. Update the portview.
	 */
	public void mouseMoved(java.awt.event.MouseEvent e) {
		JGraph graph = getGraphForEvent(e);
		PortView newPort = graph.getPortViewAt(e.getX(), e.getY());

		// The overlay is drawn twice in XOR mode. The first pass, with the old port still current,
		// erases the old highlight, and the second draws the new one. current must change between
		// the two passes.
		if ((current != newPort)
				&& graph.getModel().acceptsSource(prototype,
						(newPort != null) ? newPort.getCell() : null)) {
			java.awt.Graphics g = graph.getGraphics();
			Color bg = graph.getBackground();
			Color fg = graph.getMarqueeColor();
			g.setColor(fg);
			g.setXORMode(bg);
			overlay(graph, g, true);
			current = newPort;
			g.setColor(bg);
			g.setXORMode(fg);
			overlay(graph, g, false);
		}
	}

	/**
	 * Paints the port of the current cell and then lets the superclass paint
	 * its overlay.
	 *
	 * @param graph
	 *            JGraph that dirty bounds belongs to
	 * @param g
	 *            Current graphics for the graph
	 * @param clear
	 *            If true, remove currently highlighted elements.
	 */
	public void overlay(JGraph graph, Graphics g, boolean clear) {
		// The port highlight is painted before the marquee overlay from the superclass.
		paintPort(graph, g);
		super.overlay(graph, g, clear);
	}

	/**
	 * Paints the port of the current cell.
	 *
	 * @param graph
	 * @param g
	 */
	protected void paintPort(JGraph graph, Graphics g) {
		if (current != null && graph != null) {
			// A port with an offset is highlighted by its own bounds. Otherwise the whole parent
			// vertex is highlighted.
			boolean offset = (GraphConstants.getOffset(current
					.getAllAttributes()) != null);
			Rectangle2D r = (offset) ? current.getBounds() : current
					.getParentView().getBounds();
			// toScreen works on the rectangle passed in, so a copy keeps the view's own bounds
			// unscaled.
			r = graph.toScreen((Rectangle2D) r.clone());
			// Grows the highlight by 3 px on every side. A 20x10 box at (5,5) becomes 26x16 at
			// (2,2).
			int s = 3;
			r.setFrame(r.getX() - s, r.getY() - s, r.getWidth() + 2 * s, r
					.getHeight()
					+ 2 * s);
			GraphUI ui = graph.getUI();

			ui.paintCell(g, current, r, true);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (startPoint != null && e.getSource() instanceof JGraph) {
			JGraph graph = (JGraph) e.getSource();
			PortView newPort = graph.getPortViewAt(e.getX(), e.getY());

			// Drags that stay over the same port are skipped, so the preview is not redrawn for
			// them.
			if ((current != newPort) || (newPort == null)) {
				super.mouseDragged(e);
			}
		}
	}

	/**
	 * Mouse was dragged. Invoke super's method, pick up the port under the
	 * mouse pointer if it is an accepted source, and update previewView
	 * points if previewView is an EdgeView.
	 *
	 */
	protected void processMouseDraggedEvent(MouseEvent e) {
		super.processMouseDraggedEvent(e);
		JGraph graph = getGraphForEvent(e);

		if (graph != null) {
			PortView tmp = graph.getPortViewAt(e.getX(), e.getY());

			if (graph.getModel().acceptsSource(previewView.getCell(),
					(tmp != null) ? tmp.getCell() : null)) {
				// current moves only to ports accepted as sources. currentPoint then jumps to that
				// port's location.
				current = tmp;

				if (current != null) {
					currentPoint = graph.toScreen(current.getLocation());
				}
			}

			if (previewView instanceof EdgeView) {
				EdgeView edge = (EdgeView) previewView;
				// The points are cloned so that snapping leaves startPoint and currentPoint
				// untouched.
				Point2D scaledStart = graph.fromScreen(graph
						.snap((Point2D) startPoint.clone()));
				Point2D scaledCurrent = graph.fromScreen(graph
						.snap((Point2D) currentPoint.clone()));
				// Only the end points are pinned to the start and current positions. Any inner
				// points are kept.
				edge.setPoint(0, scaledStart);
				edge.setPoint(edge.getPointCount() - 1, scaledCurrent);
				edge.setSource(start);
				edge.setTarget(current);
				edge.update(graph.getGraphLayoutCache());
			}
		}
	}

	/**
	 * If width and height are larger than threshold, inserts the preview cell
	 * into the model and creates the layer graphics for it, otherwise clears
	 * the selection and repaints the preview area. Consumes the MouseEvent
	 * when a cell is inserted.
	 */
	public void mouseReleased(MouseEvent e) {
		try {
			JGraph graph = getGraphForEvent(e);
			JProjectData project = editor.getCurrentProject();
			JNetworkDiagram diagram = (project == null) ? null
					: project.diagram;

			if (graph != null) {
				if (previousCursor != null) {
					graph.setCursor(previousCursor);
				}

				// A cell is inserted on a single click with a default size set, or when the
				// marquee is wider or taller than threshold.
				if (marqueeBounds != null
						&& (singleClickSize != null || marqueeBounds
								.getWidth() > threshold
								|| marqueeBounds.getHeight() > threshold)) {
					if (previewView != null) {
						if (singleClickSize != null) {
							Rectangle2D bounds = GraphConstants
									.getBounds(previewView.getAllAttributes());

							if (bounds != null) {
								// A single click only ever enlarges the preview to
								// singleClickSize. It never shrinks it.
								bounds.setFrame(bounds.getX(), bounds.getY(),
										Math.max(singleClickSize.width, bounds
												.getWidth()), Math.max(
												singleClickSize.height, bounds
														.getHeight()));
							}
						}

						Object cell = previewView.getCell();
						// The preview's attributes are copied into the model's attributes for the
						// cell before it is inserted.
						graph.getModel().getAttributes(cell).applyMap(
								previewView.getAllAttributes());
						// create and layout the cells in this layer before the insert, so they get views
						if (cell instanceof DefaultGraphCell) {
								createLayerGraphics(cell, diagram, new LayerUIModel(new Layer(null, cell.toString())));
							}
						execute(graph, cell);
					}

					e.consume();
				} else {
					graph.clearSelection();

					if (previewView != null) {
						Rectangle2D r = previewView.getBounds();
						graph.getGraphics().setClip(
								(int) r.getX() - 1,
								(int) r.getY() - 1,
								(int) r.getWidth() + 2,
								(int) r.getHeight() + 2);
						graph.repaint();
					}
				}
			}
		} finally {
			// The drag state is reset even if insertion throws, so the next gesture starts from
			// scratch.
			previousCursor = null;
			marqueeBounds = null;
			currentPoint = null;
			previewView = null;
			startPoint = null;
			start = null;
			current = null;
		}
	}

	protected UnitCell createUnitCell(GraphModel model) {
		return (UnitCell) DefaultGraphModel
				.cloneCell(model, prototypeUnit);
	}


	/**
	 * Create and layout the contents of a layer.
	 *
	 * @param cell
	 *            the layer cell, whose bounds give the layer's position
	 * @param diagram
	 *            the diagram the unit cells and port are registered with
	 * @param layerModel
	 *            plans the bounds of the layer's parts
	 */
    public void createLayerGraphics(Object cell, JNetworkDiagram diagram,
            LayerUIModel layerModel) {
        // The layer cell is widened first to at least minWidth and then to the widest of the
        // caption and content rects. For example, a layer rect of 120, caption 90 and content 200
        // gives 150, then 200.
        final int minWidth = 150;
        Color labelColor = new Color(154, 173, 206);
        DefaultGraphCell gc = (DefaultGraphCell) cell;

        // set display default
        GraphConstants.setOpaque(gc.getAttributes(), true);
        // position of the layer cell, which is the first cell created
        Rectangle2D bounds = GraphConstants.getBounds(gc.getAttributes());
        // The cell must already have bounds. Its top-left is the origin for every planned rect,
        // since planned rects are relative.
        Point2D.Double pos = new Point2D.Double(bounds.getX(), bounds.getY());

        GraphConstants.setBorderColor(gc.getAttributes(), Color.lightGray);
        GraphConstants.setLineWidth(gc.getAttributes(), 1.0f);
        GraphConstants.setBackground(gc.getAttributes(), labelColor);
        GraphConstants.setOpaque(gc.getAttributes(), true);

        Layer layer = layerModel.getLayer();
        double layerWidth = 32;// layer box width
        Map<Object, Rectangle2D.Double> bounds2D = layerModel.planObjectBounds();

        // Planned bounds are keyed by these names, and by the UnitGroup and Unit objects
        // themselves.
        bounds = translateRect(bounds2D.get("layer_rect"), pos);
        Rectangle2D captionRect = translateRect(bounds2D.get("caption_rect"), pos);
        Rectangle2D contentRect = translateRect(bounds2D.get("content_rect"), pos);

        if (bounds.getWidth() < minWidth) { // quick and dirty
            bounds.setFrame(bounds.getX(), bounds.getY(), minWidth, bounds
					.getHeight());
		}

        GraphConstants.setBounds(gc.getAttributes(), bounds);
		layerWidth = bounds.getWidth();

		DefaultGraphCell layerText = new DefaultGraphCell();
		GraphConstants.setBounds(layerText.getAttributes(), captionRect);
		GraphConstants.setBorderColor(layerText.getAttributes(), Color.BLACK);
		GraphConstants.setLineWidth(layerText.getAttributes(), 1.0f);
		GraphConstants.setBackground(layerText.getAttributes(), labelColor);
		GraphConstants.setOpaque(layerText.getAttributes(), true);

		layerText.setUserObject(new JGraphpadRichTextValue(layer.label));
		GraphConstants.setAutoSize(layerText.getAttributes(), true);
		layerWidth = Math.max(layerWidth, captionRect.getWidth());
		layerWidth = Math.max(layerWidth, contentRect.getWidth());
		bounds.setFrame(bounds.getX(), bounds.getY(), layerWidth, bounds
				.getHeight());
		GraphConstants.setBounds(gc.getAttributes(), bounds);

		// for the cluster of units
		DefaultGraphCell unitbox = new DefaultGraphCell();
		GraphConstants.setBounds(unitbox.getAttributes(), contentRect);
		GraphConstants
				.setBorderColor(unitbox.getAttributes(), Color.black);
		GraphConstants.setLineWidth(unitbox.getAttributes(), 1.0f);
		GraphConstants.setOpaque(unitbox.getAttributes(), true);

		// Children are added in this order: caption, unit box, then each group followed by its
		// units.
		gc.add(layerText);
		gc.add(unitbox);

		// Construct the units
		for (UnitGroup group : layer.groups) {
			// A group without new units gets no group cell and no unit cells.
			if(!group.hasNewUnits())	// should also relocate the port
				continue;

			Rectangle2D rectGroup = translateRect(bounds2D.get(group), pos);
			DefaultGraphCell unitGroup = new DefaultGraphCell();
			GraphConstants.setBounds(unitGroup.getAttributes(), rectGroup);
			GraphConstants.setLineWidth(unitGroup.getAttributes(), 0f);
			GraphConstants.setBackground(unitGroup.getAttributes(), Color.darkGray);
			GraphConstants.setOpaque(unitGroup.getAttributes(), true);
			gc.add(unitGroup);

			for(Unit unit : group) {
				Rectangle2D rectUnit = translateRect(bounds2D.get(unit), pos);
				UnitCell unitcell = createUnitCell(diagram.getGraphLayoutCache()
						.getModel());
				GraphConstants.setBounds(unitcell.getAttributes(), rectUnit);
				GraphConstants.setBorderColor(unitcell.getAttributes(), Color.lightGray);
				GraphConstants.setLineWidth(unitcell.getAttributes(), 1.0f);
				GraphConstants.setBackground(unitcell.getAttributes(), Color.blue);
				GraphConstants.setOpaque(unitcell.getAttributes(), true);

				unitcell.setDiagram(diagram);
				unitcell.setUnit(unit);
				// Each unit cell is registered with the diagram so it can be updated later.
				diagram.addUpdatable(unitcell);

				gc.add(unitcell);
			}
		}

		// A layer has a single port, on the unit box, registered under layer.units.
		DefaultPort port = new DefaultPort();
		unitbox.add(port);
		diagram.putPort(layer.units, port);
	}

    /**
     * Moves rect by pt and keeps its size. (5,8,40,20) moved by (10,10) becomes (15,18,40,20).
     */
    private static Rectangle2D.Double translateRect(Rectangle2D.Double rect,
            Point2D.Double pt) {
        return new Rectangle2D.Double(rect.x + pt.x, rect.y + pt.y, rect.getWidth(),
            rect.getHeight());
	}

	/**
	 * Arranges all cells in the graph.
	 *
	 */
	public void layoutAllLayers(JGraph graph, JProjectData project) {
		// The layout starts at (10,10). Projections are added only after all layers exist, so
		// their ports can be looked up. The port map is cleared afterwards.
		Point xy = new Point(10, 10);
		// install the layers
		layoutAllLayersHelper(xy, project.sim.network, null, project.diagram);
		layoutAllProjections(project.sim.network, graph, project.diagram);

		project.diagram.clearPortMap();
	}

	/**
	 * Visible layers are stacked downward from xy with 10 px gaps. Subnetworks go to the right,
	 * each 10 px past the current right edge and 20 px below xy. The returned height counts only
	 * this network's layer stack. For xy=(10,10) and two layers 40 and 60 high and 150 and 200
	 * wide, layerTop ends at 130, giving a height of 120. right ends at 210, giving a width of
	 * 200.
	 */
	protected Dimension layoutAllLayersHelper(Point xy, Network network,
			DefaultGraphCell parent, JNetworkDiagram diagram) {
		final int verticalSpace = 10;
		final int minNetworkWidth = 100;
		int layerTop = xy.y;
		int left = xy.x;
		int right = xy.x + minNetworkWidth;

		// layers
		for (Layer layer : network.getLayers()) {
			if (!layer.isVisible())
				continue;

			final LayerUIModel layerModel = new LayerUIModel(layer);
			layerModel.setGroupLayout(LayerUIModel.GroupLayout.HORIZONTAL_GROUP); // default
			// -1 means no display size is set, so the layer model keeps its own.
			if (layer.getDisplayWidth() != -1) {
				layerModel.setWidth(layer.getDisplayWidth());
			}
			if (layer.getDisplayHeight() != -1) {
				layerModel.setHeight(layer.getDisplayHeight());
			}
			if (layer.getGroupLayout() != null) {
				layerModel.setGroupLayout(layer.getGroupLayout());
			}

			JGraphpadBusinessObject realUserObject = new JGraphpadBusinessObject(
					layerModel.toString());

			DefaultGraphCell cell = new DefaultGraphCell(realUserObject);
			// Only the position of the 10x10 placeholder matters. createLayerGraphics replaces the
			// size.
			GraphConstants.setBounds(cell.getAttributes(),
					new Rectangle2D.Double(left, layerTop, 10, 10));
			createLayerGraphics(cell, diagram, layerModel);
			diagram.getGraphLayoutCache().insert(cell);

			if (parent != null) {
				parent.add(cell);
			}

			Rectangle2D rect = GraphConstants.getBounds(cell.getAttributes());
			layerTop += rect.getHeight() + verticalSpace;
			right = Math.max(right, left + (int) rect.getWidth());
		}

		// subnets
		for (Network subnet : network.subNetworks) {
			right += 10;

			Point subXY = new Point(right, xy.y + 20);

			DefaultGraphCell subnetCell = new DefaultGraphCell("Subnetwork: "
					+ subnet.label);
			AttributeMap map = subnetCell.getAttributes();
			GraphConstants.setBounds(map, new Rectangle2D.Double(subXY.x,
					subXY.y, 100, 50));
			GraphConstants.setGradientColor(map, Color.orange);
			GraphConstants.setBorder(map, BorderFactory
					.createLineBorder(Color.lightGray));
			GraphConstants.setInset(map, 10);
			GraphConstants.setOpaque(map, true);
			diagram.getGraphLayoutCache().insert(subnetCell);

			if (parent != null) {
				parent.add(subnetCell);
			}

			// The nested layers are parented to subnetCell, and the subnetwork's width pushes
			// right further.
			Dimension subDim = layoutAllLayersHelper(subXY, subnet, subnetCell, diagram);

			right += subDim.width;
		}

		return new Dimension(right - left, layerTop - xy.y);
	}

	protected void layoutAllProjections(Network network, JGraph graph, JNetworkDiagram diagram) {
		// projections
		for (Projection proj : network.projections) {
			Layer from = proj.from.getLayer();
			Layer to = proj.to.getLayer();

			// An edge is drawn only when both ends resolve to a layer and both layers have a port.
			// Other projections are skipped.
			if (from != null && to != null) {
				DefaultPort fromPort = diagram.getPort(from);
				DefaultPort toPort = diagram.getPort(to);

				if (fromPort != null && toPort != null) {
					DefaultEdge edge = new DefaultEdge();
					edge.setSource(fromPort);
					edge.setTarget(toPort);
					GraphConstants.setLineColor(edge.getAttributes(), Color.black);
					GraphConstants.setLineEnd(edge.getAttributes(),
							GraphConstants.ARROW_CLASSIC);
					GraphConstants.setEndFill(edge.getAttributes(), true);
					graph.getGraphLayoutCache().insert(edge);
				}
			}
		}

		// subnets
		for (Network subnet : network.subNetworks) {
			layoutAllProjections(subnet, graph, diagram);
		}
	}

	/**
	 * Executes insert operation. Called from mouseReleased().
	 *
	 * @param graph
	 *            Graph that the cells should be inserted into.
	 * @param cell
	 *            Cell that should be inserted.
	 */
	protected void execute(JGraph graph, Object cell) {
		GraphLayoutCache cache = graph.getGraphLayoutCache();

		if (previewView instanceof EdgeView) {
			// Only the first and last preview points are kept.
			List newPoints = new ArrayList();
			List previewPoints = ((EdgeView) previewView).getPoints();
			newPoints.add(previewPoints.get(0));
			newPoints.add(previewPoints.get(previewPoints.size() - 1));
			// Uses the first and last points only.
			GraphConstants.setPoints(cache.getModel().getAttributes(cell),
					newPoints);
		}

		// A missing port gives a null end, so the edge is inserted unconnected on that side.
		Object source = (start != null) ? start.getCell() : null;
		Object target = (current != null) ? current.getCell() : null;

		cache.insertEdge(cell, source, target);
	}
}
