package pelvolio.pnn.core;

import java.io.Serializable;

/**
 * Base of model parts that carry no label of their own (projections).
 */
public class AttributedObject implements Serializable
{
	private static final long serialVersionUID = -4418826408367211504L;
}
