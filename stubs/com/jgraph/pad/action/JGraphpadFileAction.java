// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.action;

import com.jgraph.editor.JGraphEditorFile;
import com.jgraph.editor.factory.JGraphEditorDiagramPane;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JGraphpadFileAction {
	/**
	 * The file of the diagram whose pane holds the permanent focus, or, if a tree holds it, the
	 * file of the selected tree node. Null if there is none.
	 */
	public static JGraphEditorFile getPermanentFocusOwnerFile() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		for (; c != null; c = c.getParent()) {
			if (c instanceof JGraphEditorDiagramPane) {
				return getFile(((JGraphEditorDiagramPane) c).getDiagram());
			}
			if (c instanceof JTree) {
				TreePath path = ((JTree) c).getSelectionPath();
				return (path == null) ? null : getFile(path.getLastPathComponent());
			}
		}
		return null;
	}

	/** The node itself or its nearest ancestor that is a file, else null. */
	private static JGraphEditorFile getFile(Object node) {
		while (node instanceof TreeNode && !(node instanceof JGraphEditorFile)) {
			node = ((TreeNode) node).getParent();
		}
		return (node instanceof JGraphEditorFile) ? (JGraphEditorFile) node : null;
	}
}
