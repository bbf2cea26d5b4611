package pelvolio.pnn;

/**
 * Small static helpers shared by the nets and the editor.
 */
public class Tools
{
	/**
	 * Non-fatal: the message goes to the error stream and the caller goes on.
	 */
	public static void warning(String message)
	{
		System.err.println("Warning: " + message);
	}

	/**
	 * The last component of a path, with either separator: "dir/sub\\net.dgm" gives "net.dgm".
	 */
	public static String getFilename(String path)
	{
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
