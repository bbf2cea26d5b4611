package pelvolio.pnn.core;

/**
 * A BiState that opens or shuts a projection or layer. It registers itself with its network, so a
 * reset brings it back to its default state.
 */
public class Gate extends BiState
{
	private static final long serialVersionUID = 3412176120460788541L;

	public Gate(Network model, String name, boolean controllable)
	{
		super(model, name, controllable);
		model.addProcessor(this);
	}
}
