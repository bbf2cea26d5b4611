/*
 * Watches the stream of input items and fires a signal when the newest item repeats an earlier one
 * at a set distance. Xn fires when it equals the item just before (A A). XYX fires when it equals
 * the item two back with a different item between (A B A). XYZX fires when it equals the item
 * three back with two differing items between (A B C A). A stack of at most five recent items
 * holds this history: onInputItem pushes and then checks, and reset empties the stack along with
 * the layer.
 */
package pelvolio.pnn.core;

import java.util.Stack;

public class RepetitionDetector extends Processor
{
	private Signal				Xn						= null;

	private Signal				XYX						= null;

	private Signal				XYZX					= null;

	private Stack<Item>	pastBuffer		= null;

	private int					nBufferSize		= 5;

	public RepetitionDetector()
	{
		super("Repetition Detector");

		final ProcessorHost host = ProcessorHost.getInstance();
		Xn = host.registerSignal("Xn");
		XYX = host.registerSignal("XYX");
		XYZX = host.registerSignal("XYZX");
		layer = new Layer();
		layer.addUnit(Xn, XYX, XYZX);

		pastBuffer = new Stack<Item>();
	}

	/**
	 * Builds a UnitGroup of fresh Units that copy only each layer unit's label, leaving all other
	 * state at its defaults.
	 */
	public UnitGroup clonePureUnits()
	{
		UnitGroup ug = new UnitGroup();
		for (Unit s : layer.units)
		{
			Unit u = new Unit();
			u.label = s.label;
			ug.add(u);
		}
		return ug;
	}

	@Override
	public void onInputItem(Item item)
	{
		// Push the item to the stack
		if (pastBuffer.size() >= nBufferSize)
		{
			// Index 0 is the oldest entry of the Stack, so removing it before the push keeps the
			// newest five; with five held, a sixth push drops the first.
			pastBuffer.remove(0);
		}
		pastBuffer.push(item);

		// Check various repetition types
		if (repeated_immediate()) Xn.fire();
		// The checks are independent; for A A A, the third item fires Xn but not XYX, because XYX
		// needs the middle item to differ.
		if (repeated_alter()) XYX.fire();
		if (repeated_dist2()) XYZX.fire();
	}

	@Override
	public void reset()
	{
		super.reset();
		pastBuffer.clear();
		layer.reset();
	}

	private boolean repeated_immediate()
	{
		final int p = pastBuffer.size() - 1;
		// p is the index of the newest item, so fewer than two items leaves nothing to compare.
		if (p < 1) return false;
		final Item last = pastBuffer.get(p);
		final Item before = pastBuffer.get(p - 1);
		return before.equals(last);
	}

	private boolean repeated_alter()
	{
		final int p = pastBuffer.size() - 1;
		if (p < 2) return false;

		final Item last = pastBuffer.get(p);

		if (!pastBuffer.get(p - 1).equals(last) && pastBuffer.get(p - 2).equals(last)) return true;
		return false;
	}

	private boolean repeated_dist2()
	{
		final int p = pastBuffer.size() - 1;
		if (p < 3) return false;

		final Item last = pastBuffer.get(p);
		if (!pastBuffer.get(p - 1).equals(last) && !pastBuffer.get(p - 2).equals(last)
				&& pastBuffer.get(p - 3).equals(last)) return true;

		return false;
	}

}
