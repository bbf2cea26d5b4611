/*
 * Maps a set of present signals to actions. map calls the subclass's mapFunc, then calls map on
 * each sub-processor in insertion order, merging each result into the same map. A later
 * sub-processor's value for an action overrides earlier ones, and nested sub-processors are walked
 * depth-first.
 */
package pelvolio.pnn.core;

import java.util.Map;
import java.util.Vector;

public abstract class SignalProcessor extends LabeledObject
{
	public abstract Map<Action, Boolean> mapFunc(Map<Signal, Boolean> sigs);

	public final Map<Action, Boolean> map(Map<Signal, Boolean> sigs)
	{
		Map<Action, Boolean> acts = mapFunc(sigs);

		for (SignalProcessor sub : subprocessors)
		{
			Map<Action, Boolean> subActs = sub.map(sigs);
			// putAll writes into the map that mapFunc returned, so mapFunc must return a mutable
			// map.
			acts.putAll(subActs);
		}

		return acts;
	}

	private Vector<SignalProcessor>	subprocessors	= new Vector<SignalProcessor>();

	public SignalProcessor(String name)
	{
		super(name);
	}

	@Override
	public String toString()
	{
		return label;
	}

	public void addSubprogram(SignalProcessor subprocessor)
	{
		subprocessors.add(subprocessor);
	}

	public boolean removeSubprocessor(SignalProcessor subprocessor)
	{
		return subprocessors.remove(subprocessor);
	}
}
