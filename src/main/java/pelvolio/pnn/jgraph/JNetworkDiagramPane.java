/*
 * Displays a JNetworkDiagram in a scrollable editor pane. On update it runs one batched refresh of
 * the diagram. changeGraph swaps in a new JGraph: it wires undo, sizing and scaling listeners to
 * the new model and layout cache, asks the enclosing JPNNPane to refresh the diagram, and then
 * moves keyboard focus to the graph.
 */
package pelvolio.pnn.jgraph;

import com.jgraph.editor.factory.JGraphEditorDiagramPane;

import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

import org.jgraph.JGraph;
import org.jgraph.event.GraphLayoutCacheEvent;
import org.jgraph.event.GraphLayoutCacheListener;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;

import pelvolio.pnn.visual.Updatable;

public class JNetworkDiagramPane extends JGraphEditorDiagramPane implements
		Updatable {
	private static final long serialVersionUID = -5656169346166330996L;

	public JNetworkDiagramPane(JNetworkDiagram diagram, JGraph graph) {
		super(diagram, graph);
	}
	
	@Override
	public synchronized void update() {
		JNetworkDiagram diagram = (JNetworkDiagram)getDiagram();
		diagram.startBatchChanges();
		diagram.update();
		diagram.flushBatchChanges();
	}
	
	// Replaces the displayed graph and re-registers all listeners on it
	public void changeGraph(JGraph graph) {
		this.graph = graph;
		// A fresh viewport replaces the old one, so the previous graph component is no longer
		// displayed.
		setViewport(createViewport());
		getViewport().add(graph);
		
			setFocusable(false);

		// The undo manager and the size and scale listeners are attached to the new model and
		// layout cache, so later edits to the new graph resize and rescale the view.
		graph.getModel().addUndoableEditListener(getGraphUndoManager());
		graph.addPropertyChangeListener(autoScaleResetListener);
		graph.getModel().addGraphModelListener(new GraphModelListener()
		{
			public void graphChanged(GraphModelEvent e)
			{
				updateMinimumSize();
				updateScale();
			}
		});
		graph.getGraphLayoutCache().addGraphLayoutCacheListener(
				new GraphLayoutCacheListener()
				{
					public void graphLayoutCacheChanged(GraphLayoutCacheEvent e)
					{
						updateMinimumSize();
						updateScale();
					}
				});
		getViewport().addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				updateScale();
			}
		});

		updateMinimumSize();
		updateScale();

		// If the pane is not yet inside a JPNNPane, this is null and the diagram refresh is
		// skipped.
		JPNNPane appPane = findAppPane();

		if (appPane != null)
		{
			appPane.refreshDiagram((JNetworkDiagram)getDiagram());
		}

		// Transfers the keyboard focus using the AWT EventQueue
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getGraph().requestFocus();
			}
		});
	}
	
	/**
	 * Climbs the Swing parent chain from this pane and returns the first JPNNPane, or null if the
	 * top is reached without one.
	 */
	public JPNNPane findAppPane()
	{
		Container parent = this;

		// Finds enclosing JPNNPane
		while ((parent != null) && !(parent instanceof JPNNPane)) {
			parent = parent.getParent();
		}

		return (JPNNPane) parent;
	}
}
