/*
 * Sets a unit's activation to exp(-beta * SSE), where SSE sums the squared weight-minus-output
 * gaps of all incoming connections, then adds external input; the phase is zeroed.
 */
package pelvolio.pnn.core;

public class RadialBasisFunc extends AbstractActPhaseFunc {
	public double beta = 1.0;
	
	public RadialBasisFunc() {}
	public RadialBasisFunc(double beta) {
		this.beta = beta;
	}
	
	@Override
	public void calcActPhase(Unit unit) {
		unit.phase_new = 0;		
		double SSE = 0;
		for (ConnGroup cg : unit.cggi) {
			for (Connection c : cg) {
				SSE += (c.wt - c.out) * (c.wt - c.out);
			}
		}
		// An exact match (SSE 0) gives 1, and larger mismatches fall toward 0.
		unit.act_new = Math.exp(-beta * SSE);	// radial basis		
		unit.act_new += unit.ext_in;
	}

}
