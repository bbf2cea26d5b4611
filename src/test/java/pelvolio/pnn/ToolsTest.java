/*
 * Checks that Tools.getFilename keeps only the text after the last slash or backslash, and returns
 * a bare name unchanged.
 */
package pelvolio.pnn;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ToolsTest
{
	@Test
	public void filenameIsTheLastComponentForEitherSeparator()
	{
		assertEquals("net.dgm", Tools.getFilename("dir/sub\\net.dgm"));
		assertEquals("net.dgm", Tools.getFilename("net.dgm"));
	}
}
