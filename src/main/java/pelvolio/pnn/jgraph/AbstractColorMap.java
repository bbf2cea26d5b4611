/*
 * Defines the contract that maps a numeric value and phase index to a Color.
 */
package pelvolio.pnn.jgraph;

import java.awt.Color;

public abstract class AbstractColorMap
{
	public abstract Color getColor(double val, int phase);
}
