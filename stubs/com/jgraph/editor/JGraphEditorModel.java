// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/** Tree of the open files (children of the root) and their diagrams and other nodes. */
public class JGraphEditorModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;

	public JGraphEditorModel() {
		super(new DefaultMutableTreeNode());
	}

	/** Adds a file under the root. */
	public void addRoot(MutableTreeNode file) {
		addChild(file, (MutableTreeNode) getRoot());
	}

	/** Appends child to parent's children and tells the tree listeners. */
	public void addChild(MutableTreeNode child, MutableTreeNode parent) {
		insertNodeInto(child, parent, parent.getChildCount());
	}
}
