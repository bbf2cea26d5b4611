// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor.factory;

import java.awt.Component;

import org.w3c.dom.Node;

/** A named way to make a component of the editor's window. */
public abstract class JGraphEditorFactoryMethod {
	protected String name;

	public JGraphEditorFactoryMethod(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Makes the component; configuration may carry its settings and may be null. */
	public abstract Component createInstance(Node configuration);
}
