// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Named sets of properties. A list is kept under key0, key1, ... with the newest entry first. */
public class JGraphEditorSettings {
	protected Map<String, Properties> settings = new HashMap<String, Properties>();

	public Properties getProperties(String name) {
		return settings.computeIfAbsent(name, k -> new Properties());
	}

	/** Puts value at the head of the list under key, drops its older copy and keeps at most max entries. */
	public void pushListEntryProperty(String name, String key, String value, int max) {
		Properties p = getProperties(name);
		List<String> list = new ArrayList<String>();
		list.add(value);
		for (int i = 0; p.containsKey(key + i); i++) {
			String old = (String) p.remove(key + i);
			if (!old.equals(value)) {
				list.add(old);
			}
		}
		for (int i = 0; i < Math.min(max, list.size()); i++) {
			p.setProperty(key + i, list.get(i));
		}
	}
}
