// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.GraphLayoutCache;

/** A diagram node of a file; its user object is its name and it holds its layout cache. */
public class JGraphEditorDiagram extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	protected GraphLayoutCache graphLayoutCache;

	public JGraphEditorDiagram(String name, GraphLayoutCache graphLayoutCache) {
		super(name);
		this.graphLayoutCache = graphLayoutCache;
	}

	public GraphLayoutCache getGraphLayoutCache() {
		return graphLayoutCache;
	}
}
