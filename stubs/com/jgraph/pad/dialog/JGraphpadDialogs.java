// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.pad.dialog;

import com.jgraph.pad.util.JGraphpadFileFilter;

import java.awt.Component;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/** Dialogs of the editor. Building one needs no display. */
public class JGraphpadDialogs {
	/**
	 * Shows the chooser as open or save dialog and returns the chosen path, or null if cancelled.
	 * On save, the extension of the selected JGraphpadFileFilter is appended if the path lacks it.
	 */
	public String showFileChooser(Component parent, JFileChooser chooser, boolean open) {
		int result = open ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		String path = chooser.getSelectedFile().getAbsolutePath();
		FileFilter filter = chooser.getFileFilter();
		if (!open && filter instanceof JGraphpadFileFilter) {
			String ext = ((JGraphpadFileFilter) filter).getExtension();
			if (!path.toLowerCase().endsWith(ext.toLowerCase())) {
				path += ext;
			}
		}
		return path;
	}
}
