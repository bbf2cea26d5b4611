// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import javax.swing.tree.DefaultMutableTreeNode;

/** A file of the editor model; its user object is its name, its children are its diagrams. */
public class JGraphEditorFile extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;

	public JGraphEditorFile(String name) {
		super(name);
	}
}
