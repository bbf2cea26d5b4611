package pelvolio.pnn.core;

/**
 * A layer gathering units owned by other layers; the units keep their own layer.
 */
public class HolderLayer extends Layer
{
	private static final long serialVersionUID = -3177745227357911473L;

	public HolderLayer(Network model, String label)
	{
		super(model, label);
	}
}
