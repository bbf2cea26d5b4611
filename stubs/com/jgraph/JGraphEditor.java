// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph;

import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorSettings;

import java.net.MalformedURLException;
import java.net.URL;

/** Holds the settings, the model of open files, the kit of tools and actions, and the factory. */
public class JGraphEditor {
	protected JGraphEditorSettings settings;
	protected JGraphEditorModel model;
	protected JGraphEditorKit kit;
	protected JGraphEditorFactory factory;

	public JGraphEditor(JGraphEditorSettings settings, JGraphEditorModel model, JGraphEditorKit kit,
			JGraphEditorFactory factory) {
		this.settings = settings;
		this.model = model;
		this.kit = kit;
		this.factory = factory;
	}

	public JGraphEditorSettings getSettings() {
		return settings;
	}

	public JGraphEditorModel getModel() {
		return model;
	}

	public JGraphEditorKit getKit() {
		return kit;
	}

	public JGraphEditorFactory getFactory() {
		return factory;
	}

	/** True if the string is a URL with a known protocol (http:, file:, ...), false for a plain path. */
	public static boolean isURL(String s) {
		try {
			new URL(s);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}
}
