package pelvolio.pnn.core;

public class Unit extends BUnit

{
	private static final long serialVersionUID = -7645772368274595769L;
	public static final String act_eID = "E(act)";

	/**
	 * Time constant for out_expected: each step closes 1/200 of the gap to out.
	 */
	public static final double out_expected_tau = 200;

	// epsilon - parameter controling the sensitivity of the activity-to-phase
	// function
	public double epsilon;

	// gain, c and d parameters
	// unit act = unit act * (c + d * gain)
	// gain = sum(connection out * w * projection gain_wt)
	public double c, d;

	// the expected output with expontential integration
	public double out_expected, out_expected_new;

	// x and y coordinate of the unit
	public int x, y;

	// Activity to phase function

	protected AbstractActPhaseFunc actPhaseFunc = null;

	// phase coding parameters
	protected BetaFunc betaFunc = null;

	public Unit()
	{
		this(null, null);
	}

	public Unit(Layer lay)
	{
		this(lay, null);
	}

	public Unit(Layer lay, Item item)
	{
		super(lay, item);
		// default phase to activity function
		betaFunc = BetaFuncOne.getInstance();
		epsilon = Param.epsilon;
		c = d = 1.0;
		// The constructor starts out_expected at 1.0, but init() resets it to 0.5.
		out_expected = 1.0;
		dataIDs.add(act_eID);
	} // constructor

	public void setBetaFunc(BetaFunc beta)
	{
		this.betaFunc = beta;
	}

	public void setEpsilon(double epsilon)
	{
		this.epsilon = epsilon;
	}

	public void setGainParameters(double c, double d)
	{
		this.c = c;
		this.d = d;
	}

	// This is the main work horse of all the powerful computing business. So, be
	// proud of their contribution :-)
	protected void calcActPhase()
	{
		double gain_input;

		/**
		 * the core part of unit activation and phase calculation, delegated to the
		 * activity-to-phase function if one is set
		 */
		if (actPhaseFunc != null)
			actPhaseFunc.calcActPhase(this);
		else
			defaultActPhaseFunc();

		// gainIn must be calculated after all the forward propagations
		// have taken place.
		gain_input = 0;
		// Gain is summed only after the activity and phase input have been computed, and it is
		// applied only as the last multiplier.
		for (ConnGroup cg : cggi)
		{
			for (Connection c : cg)
			{
				gain_input += (c.out * c.wt * c.proj.gainWt);
			}
		}

		// Bias and noise are added before the clamp, so the gain factor applied after it can move
		// act_new outside [act_min, act_max].
		act_new = act_new + bias;
		if (noise_level != 0.0)
			act_new += Network.rand.nextGaussian() * noise_level;

		// clamp activity to [act_min, act_max]
		act_new = Math.max(act_min, Math.min(act_max, act_new));

		// decrement for New Ext_in
		if (ext_in_duration > 0 && --ext_in_duration <= 0)
			ext_in = 0.0;

		// according to net equation st = c + d * gain,
		// to implement this equation, the act goes directly to
		// activation
		// function, it reflect to the multiplication last
		act_new = act_new * (this.c + d * gain_input);

		// Apply cascaded transfer functions
		ApplyTransferFn();
	}

	/**
	 * Builds per-phase activity (x) and phase drive (xp), then samples the new phase. Every
	 * connection phase and ext_in_phase must lie in [0, phaseScale).
	 */
	protected void defaultActPhaseFunc()
	{
		double[] x = new double[Param.phaseScale];// used for activity input for different types of neighbors
		double[] xp = new double[Param.phaseScale];// used for phase input...
		double[] p = new double[Param.phaseScale];// for phase probabilities

		double max_input = 0;
		int max_input_type = 0;

		// The unit's own decayed activity feeds the slot of its current phase.
		x[phase] += (1 - decay) * act;
		xp[phase] += (1 - decay) * act;

		/**
		 * input part: accumulate activity and phase input per phase
		 */
		for (ConnGroup g : cggi)
			for (Connection c : g)
			{
				// get the neighbors phase.
				int i = c.phase;
				x[i] += (c.out * c.wt * c.proj.actWt);
				double phaseWt = c.proj.phaseWt;

				// For a ProjectWeighted projection, its wt replaces phaseWt in the phase drive
				// only.
				if (c.proj instanceof ProjectWeighted)
				{
					ProjectWeighted pw = (ProjectWeighted) c.proj;
					phaseWt = pw.wt;
				}

				xp[i] += c.out * c.wt * phaseWt;
			}

		// External input counts only at ext_in_phase.
		if (ext_in != 0.0)
		{
			x[ext_in_phase] += ext_in;
			xp[ext_in_phase] += ext_in;
		}

		// Finding out the "max" input
		for (int i = 0; i < Param.phaseScale; i++)
			if (Math.abs(x[i]) > Math.abs(max_input))
			{
				// Compared by magnitude, and ties keep the lower index; if all inputs are zero,
				// type 0 is chosen.
				max_input = x[i];
				max_input_type = i;
			}

		double effective_x = 0;
		for (int i = 0; i < Param.phaseScale; i++)
		{
			// beta weights each phase's input relative to the dominant phase.
			effective_x += betaFunc.beta(max_input_type, i) * x[i];
		}

		act_new = effective_x;// re-assign

		double sum_p = 0; // used to normalize the phase probabilities
		for (int i = 0; i < Param.phaseScale; i++)
		{
			// Negative drive counts as zero. For example, with epsilon 0.1 and xp {2, -1}, p is
			// {4.1, 0.1}, which normalises to about {0.976, 0.024}.
			p[i] = epsilon + Math.max(xp[i], 0) * Math.max(xp[i], 0);
			sum_p += p[i];
		}

		// sum_p is zero only if epsilon is zero or negative and no phase has positive drive.
		if (sum_p != 0)
		{
			for (int i = 0; i < Param.phaseScale; i++)
				p[i] /= sum_p;

			// now randomly choose a phase using the probability output
			double rand_point = Network.rand.nextDouble();
			double accumulated_pmass = 0;
			int i = 0;
			for (i = 0; i < Param.phaseScale; i++)
			{
				accumulated_pmass += p[i];
				if (rand_point <= accumulated_pmass)
					break;
			}
			phase_new = i;
		}
		else
		{
			// illegal situation, should not happen...
			phase_new = Network.rand.nextInt(Param.phaseScale);
		}
	}

	public void init()
	{
		out_expected = 0.5;
	}

	public void reset()
	{
		super.reset();
	} // reset

	/**
	 * The clone shares the same betaFunc instance.
	 */
	public Unit clone()
	{
		Unit u = (Unit) super.clone();
		u.epsilon = epsilon;
		u.betaFunc = betaFunc;
		return u;
	}

	public void stepActPhase()
	{
		super.stepActPhase();
		// The new value is held until update(), so reads during a step still see the old one. For
		// example, 0.5 toward out 1.0 gives 0.5025.
		out_expected_new = out_expected + (out - out_expected) / out_expected_tau;
	}

	public void setActPhaseFunc(AbstractActPhaseFunc func)
	{
		this.actPhaseFunc = func;
	}

	public void update()
	{
		super.update();
		out_expected = out_expected_new;
	}

	/**
	 * This serves the act_eID entry registered in the constructor.
	 */
	public Object getData(String dataID)
	{
		if (dataID.equals(act_eID))
		{
			return out_expected;
		}
		else
			return super.getData(dataID);
	} // getData

	public String toString()
	{
		return new StringBuilder("(").append(x).append(",").append(y).append(")").append(" Item: ").append(item).append(", act: ").append(act).append(", ph: ").append(phase).append(", out: ").append(out).append(", bias: ").append(bias).append(", c: ").append(c).append(", d: ").append(d).append(", mark: ").append(mark).toString();
	}
}
