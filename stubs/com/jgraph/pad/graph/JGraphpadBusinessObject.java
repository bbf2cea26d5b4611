// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.graph;

import java.io.Serializable;

/** User object of a cell that wraps a value; shown as the value's text. */
public class JGraphpadBusinessObject implements Serializable {
	private static final long serialVersionUID = 1L;

	protected Object value;

	public JGraphpadBusinessObject(Object value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
