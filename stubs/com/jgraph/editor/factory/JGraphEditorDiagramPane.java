// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor.factory;

import com.jgraph.editor.JGraphEditorDiagram;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphUndoManager;

/**
 * Scroll pane that shows the graph of a diagram and records its model edits for undo. With
 * auto scale on, the graph is scaled to fit the viewport; a scale change made elsewhere turns it off.
 */
public class JGraphEditorDiagramPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	protected JGraphEditorDiagram diagram;
	protected JGraph graph;
	protected GraphUndoManager graphUndoManager = new GraphUndoManager();
	protected boolean autoScale = false;
	private boolean scaling = false;

	protected PropertyChangeListener autoScaleResetListener = e -> {
		if (!scaling && JGraph.SCALE_PROPERTY.equals(e.getPropertyName())) {
			autoScale = false;
		}
	};

	public JGraphEditorDiagramPane(JGraphEditorDiagram diagram, JGraph graph) {
		super(graph);
		this.diagram = diagram;
		this.graph = graph;
		setFocusable(false);
		graph.getModel().addUndoableEditListener(graphUndoManager);
		graph.addPropertyChangeListener(autoScaleResetListener);
		graph.getModel().addGraphModelListener(new GraphModelListener() {
			public void graphChanged(GraphModelEvent e) {
				updateMinimumSize();
				updateScale();
			}
		});
		graph.getGraphLayoutCache().addGraphLayoutCacheListener(new GraphLayoutCacheListener() {
			public void graphLayoutCacheChanged(GraphLayoutCacheEvent e) {
				updateMinimumSize();
				updateScale();
			}
		});
		getViewport().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				updateScale();
			}
		});
		updateMinimumSize();
		updateScale();
	}

	public JGraphEditorDiagram getDiagram() {
		return diagram;
	}

	public JGraph getGraph() {
		return graph;
	}

	public GraphUndoManager getGraphUndoManager() {
		return graphUndoManager;
	}

	public void setAutoScale(boolean autoScale) {
		this.autoScale = autoScale;
		updateScale();
	}

	/** Makes the graph at least as large as its cells, so the scroll bars reach all of them. */
	public void updateMinimumSize() {
		graph.setMinimumSize(graph.getPreferredSize());
		graph.revalidate();
	}

	/** With auto scale on, scales the graph so that its cells fit the viewport. */
	public void updateScale() {
		if (!autoScale) {
			return;
		}
		Rectangle2D bounds = GraphLayoutCache.getBounds(graph.getGraphLayoutCache().getRoots());
		Dimension size = getViewport().getExtentSize();
		if (bounds != null && bounds.getMaxX() > 0 && bounds.getMaxY() > 0 && size.width > 0 && size.height > 0) {
			scaling = true;
			graph.setScale(Math.min(size.width / bounds.getMaxX(), size.height / bounds.getMaxY()));
			scaling = false;
		}
	}
}
