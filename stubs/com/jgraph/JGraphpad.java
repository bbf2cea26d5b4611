// Stand-in for the JGraphpad editor framework, which no registry serves.
package com.jgraph;

public class JGraphpad {
	/** Name of the settings that hold the user's own entries, such as the recent files. */
	public static final String NAME_USERSETTINGS = "userSettings";
}
