// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad;

import com.jgraph.editor.JGraphEditorFile;

public class JGraphpadFile extends JGraphEditorFile {
	private static final long serialVersionUID = 1L;

	public JGraphpadFile(String name) {
		super(name);
	}
}
