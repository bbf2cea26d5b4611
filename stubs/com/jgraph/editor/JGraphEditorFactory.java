// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import com.jgraph.editor.factory.JGraphEditorDiagramPane;
import com.jgraph.pad.tool.JGraphpadVertexTool;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphLayoutCache;

/** Makes the graphs and diagram panes of the editor. */
public class JGraphEditorFactory {
	protected JGraphEditorKit kit;

	public JGraphEditorFactory() {
	}

	public JGraphEditorFactory(JGraphEditorKit kit) {
		this.kit = kit;
	}

	/** A graph on the cache and its model, with the kit's selected tool as marquee handler. */
	public JGraph createGraph(GraphLayoutCache cache) {
		JGraph graph = new JGraph(cache.getModel(), cache);
		if (kit != null) {
			JGraphpadVertexTool tool = kit.getSelectedTool();
			if (tool != null) {
				graph.setMarqueeHandler(tool);
			}
			graph.addGraphSelectionListener(e -> kit.update());
		}
		return graph;
	}

	public JGraphEditorDiagramPane createDiagramPane(JGraphEditorDiagram diagram) {
		return new JGraphEditorDiagramPane(diagram, createGraph(diagram.getGraphLayoutCache()));
	}
}
