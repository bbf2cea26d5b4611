/*
 * A projection whose activation spread is switched by its own Gate, named after the two layers.
 * Before each step the gate unit's output is compared with a threshold of 0.5. Below it, every
 * connection output is zeroed and no spread happens. The gate's actions and names are exposed so
 * callers can schedule opening and closing.
 */
package pelvolio.pnn.core;

public class ProjectionGated extends Projection {
	private Gate gate;
	private double threshold = 0.5;

	/**
	 * The projection only passes activation while the gate unit's output reaches the threshold.
	 */
	public ProjectionGated(Network model, UnitGroup from, UnitGroup to, ProjectionType type) {
		super(model, from, to, type);
		gate = new Gate(model,getGateName(),true);
	}
	public ProjectionGated(Network model, Layer from, Layer to, ProjectionType type) {
		this(model, from.units, to.units, type);
	}
	private String getGateName() {
		return String.format("Proj-%s-%s_Gate", from.layer.label, to.layer.label);
	}
	public String getCloseActName() {
		return gate.getOffName();
	}
	public String getOpenActName() {
		return gate.getOnName();
	}
	public Gate getGate() {
		return gate;
	}
    @Override
	public void step() {
		
		if (gate != null) {
			// An output of exactly 0.5 counts as open; below it, zeroing the outputs means
			// downstream units see no input from this projection.
			if (gate.getUnit().out < threshold) {	// gate closed: block the connection outputs
                for (Connection c : this.cg) {
                    c.out = 0.0;
                }
				return;
			}
		} 
		super.step();
	}
	
	public Action getOnAct() {
		return gate.getOnAct();
	}
	public Action getOffAct() {
		return gate.getOffAct();
	}
}
