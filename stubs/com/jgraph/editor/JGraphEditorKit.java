// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import com.jgraph.pad.tool.JGraphpadVertexTool;

import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tools by name and action bundles. The first tool added is the selected one, which
 * JGraphEditorFactory.createGraph installs as marquee handler. Bundles are updated when the
 * permanent focus owner changes and when the selection of a graph made by the factory changes.
 */
public class JGraphEditorKit {
	protected Map<String, JGraphpadVertexTool> tools = new LinkedHashMap<String, JGraphpadVertexTool>();
	protected List<JGraphEditorAction.Bundle> bundles = new ArrayList<JGraphEditorAction.Bundle>();

	public JGraphEditorKit() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
				e -> update());
	}

	public void addTool(JGraphpadVertexTool tool) {
		tools.put(tool.getName(), tool);
	}

	public JGraphpadVertexTool getTool(String name) {
		return tools.get(name);
	}

	public JGraphpadVertexTool getSelectedTool() {
		return tools.isEmpty() ? null : tools.values().iterator().next();
	}

	public void addBundle(JGraphEditorAction.Bundle bundle) {
		bundles.add(bundle);
		bundle.update();
	}

	/** Refreshes the enabled states of all bundles. */
	public void update() {
		for (JGraphEditorAction.Bundle bundle : bundles) {
			bundle.update();
		}
	}
}
