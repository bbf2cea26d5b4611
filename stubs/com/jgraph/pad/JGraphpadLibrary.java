// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad;

import com.jgraph.editor.JGraphEditorFile;

/** A file that holds a library of cells rather than diagrams. */
public class JGraphpadLibrary extends JGraphEditorFile {
	private static final long serialVersionUID = 1L;

	public JGraphpadLibrary(String name) {
		super(name);
	}
}
