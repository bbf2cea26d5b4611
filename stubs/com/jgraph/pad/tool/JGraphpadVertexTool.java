// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.tool;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jgraph.JGraph;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;

/**
 * Marquee handler that draws a new vertex: a press makes previewView, a view of a clone of the
 * prototype, and dragging sizes it to the marquee (in graph coordinates, snapped to the grid).
 */
public class JGraphpadVertexTool extends BasicMarqueeHandler {
	protected String name;
	protected Object prototype;
	protected CellView previewView;
	/** Least size of a cell made by a bare click; null means a click makes no cell. */
	protected Dimension singleClickSize = null;
	/** A marquee must be wider or taller than this (in pixels) to make a cell. */
	protected int threshold = 5;
	protected boolean alwaysActive = false;

	public JGraphpadVertexTool(String name, Object prototype) {
		this.name = name;
		this.prototype = prototype;
	}

	public String getName() {
		return name;
	}

	/** If true, the tool handles presses on cells too. */
	public void setAlwaysActive(boolean alwaysActive) {
		this.alwaysActive = alwaysActive;
	}

	public boolean isForceMarqueeEvent(MouseEvent e) {
		return alwaysActive || super.isForceMarqueeEvent(e);
	}

	public void mousePressed(MouseEvent e) {
		super.mousePressed(e);
		JGraph graph = getGraphForEvent(e);
		if (graph != null) {
			Object cell = DefaultGraphModel.cloneCell(graph.getModel(), prototype);
			previewView = graph.getGraphLayoutCache().getFactory().createView(graph.getModel(), cell);
			previewView.getAttributes().applyMap(graph.getModel().getAttributes(cell));
			updatePreview(graph);
		}
	}

	protected void processMouseDraggedEvent(MouseEvent e) {
		super.processMouseDraggedEvent(e);
		JGraph graph = getGraphForEvent(e);
		if (graph != null && previewView != null) {
			updatePreview(graph);
		}
	}

	/** Sets the preview's bounds to the rectangle from startPoint to currentPoint. */
	protected void updatePreview(JGraph graph) {
		Point2D p = graph.fromScreen(graph.snap((Point2D) startPoint.clone()));
		Point2D q = (currentPoint == null) ? p : graph.fromScreen(graph.snap((Point2D) currentPoint.clone()));
		Rectangle2D r = new Rectangle2D.Double(Math.min(p.getX(), q.getX()), Math.min(p.getY(), q.getY()),
				Math.abs(q.getX() - p.getX()), Math.abs(q.getY() - p.getY()));
		GraphConstants.setBounds(previewView.getAttributes(), r);
		previewView.update(graph.getGraphLayoutCache());
	}
}
