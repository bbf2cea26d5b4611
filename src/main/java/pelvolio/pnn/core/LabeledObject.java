package pelvolio.pnn.core;

import java.io.Serializable;

/**
 * Base of the named model objects: a label shown to the user and a numeric ID (unit IDs are given
 * by their layer).
 */
public class LabeledObject implements Serializable, Cloneable
{
	private static final long serialVersionUID = 2270541361358932106L;

	public String label = null;

	public int ID = 0;

	public LabeledObject()
	{
	}

	public LabeledObject(String label)
	{
		this.label = label;
	}
}
