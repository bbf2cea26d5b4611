// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import java.util.ResourceBundle;

/** Strings of the editor, read from the resource bundle {@link #BUNDLE} on the classpath. */
public class JGraphEditorResources {
	public static final String BUNDLE = "pelvolio.pnn.jgraph.resources.editor";

	private static ResourceBundle bundle;

	/** Returns the string for the key, or null if the bundle has no such key. */
	public static synchronized String getString(String key) {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(BUNDLE);
		}
		return bundle.containsKey(key) ? bundle.getString(key) : null;
	}
}
