package pelvolio.pnn.jgraph;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and network diagram files, plain (.dgm) or compressed (.dgm.gz).
 */
public class JNetDiagramFileFilter extends FileFilter {
	protected String description;

	public JNetDiagramFileFilter(String description) {
		this.description = description;
	}

	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isDirectory() || name.endsWith(".dgm") || name.endsWith(".dgm.gz");
	}

	public String getDescription() {
		return description;
	}
}
