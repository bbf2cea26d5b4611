// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.graph;

import java.io.Serializable;

/** Text value of a cell. */
public class JGraphpadRichTextValue implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String text;

	public JGraphpadRichTextValue(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
