package pelvolio.pnn.core;

/**
 * The layer that holds a processor's own units (e.g. a BiState's gate unit).
 */
public class ProcessorLayer extends Layer
{
	private static final long serialVersionUID = 4026245938452125707L;

	public ProcessorLayer(Network model, String label)
	{
		super(model, label);
	}
}
