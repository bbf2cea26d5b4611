// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import com.jgraph.editor.factory.JGraphEditorDiagramPane;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.AbstractAction;

import org.jgraph.JGraph;

/**
 * Action known by its name. Its menu label is the resource "<name>.label", or the name itself if the
 * resources have no such key.
 */
public abstract class JGraphEditorAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected String name;

	public JGraphEditorAction(String name) {
		String label = getString(name + ".label");
		putValue(NAME, (label != null) ? label : name);
		putValue(ACTION_COMMAND_KEY, name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static String getString(String key) {
		return JGraphEditorResources.getString(key);
	}

	/** The graph that holds the permanent focus, or the graph of the focused diagram pane, else null. */
	public static JGraph getPermanentFocusOwnerGraph() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		while (c != null && !(c instanceof JGraph) && !(c instanceof JGraphEditorDiagramPane)) {
			c = c.getParent();
		}
		return (c instanceof JGraphEditorDiagramPane) ? ((JGraphEditorDiagramPane) c).getGraph() : (JGraph) c;
	}

	/** The permanent focus owner, or the active window if none, as parent for dialogs. May be null. */
	public static Component getPermanentFocusOwnerOrParent() {
		KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Component c = m.getPermanentFocusOwner();
		return (c != null) ? c : m.getActiveWindow();
	}

	/** A set of actions whose enabled states update() refreshes. */
	public interface Bundle {
		JGraphEditorAction[] getActions();

		void update();
	}
}
