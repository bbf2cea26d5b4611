// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad;

import com.jgraph.editor.JGraphEditorDiagram;

import java.util.HashMap;
import java.util.Map;

import org.jgraph.graph.GraphLayoutCache;

/** A diagram with a map of properties. */
public class JGraphpadDiagram extends JGraphEditorDiagram {
	private static final long serialVersionUID = 1L;

	protected Map properties;

	public JGraphpadDiagram(String name, GraphLayoutCache graphLayoutCache) {
		this(name, graphLayoutCache, new HashMap());
	}

	public JGraphpadDiagram(String name, GraphLayoutCache graphLayoutCache, Map properties) {
		super(name, graphLayoutCache);
		this.properties = properties;
	}
}
