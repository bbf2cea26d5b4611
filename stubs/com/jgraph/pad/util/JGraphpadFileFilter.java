// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files whose names end with the extension (e.g. ".dgm"), in any case. */
public class JGraphpadFileFilter extends FileFilter {
	protected String extension, description;

	public JGraphpadFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}

	public String getExtension() {
		return extension;
	}
}
