package pelvolio.pnn.core;

/**
 * A projection whose weight wt replaces the phase weight in the target units' phase drive.
 */
public class ProjectWeighted extends Projection
{
	private static final long serialVersionUID = -5096532722049101185L;
	public double wt;

	public ProjectWeighted(Network model, Layer from, Layer to, ProjectionType type, double wt)
	{
		super(model, from, to, type);
		this.wt = wt;
	}
}
