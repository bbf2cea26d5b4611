package pelvolio.wm;

/**
 * One grid-search dimension: a parameter id plus an inclusive range walked in fixed steps.
 */
public class OptParam {
	public String id;
	public Double[] param;  // start, end, step
}
