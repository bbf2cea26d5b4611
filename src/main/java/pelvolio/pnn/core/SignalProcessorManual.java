/*
 * A rule-based signal processor: each rule maps a SignalList to an ActionList, and mapFunc sets to
 * true every action of each rule whose signals are all present. Rules sit in a TreeMap ordered by
 * SignalList, so larger signal sets are tried first. A rule is skipped when an already matched
 * list contains all of its signals, so a specific combination suppresses the smaller rules it
 * covers. The addRule overloads wrap a single signal or action into a one-element list.
 */
package pelvolio.pnn.core;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignalProcessorManual extends SignalProcessor
{
	private static final String	DEFAULT_NAME	= "Default";

	/**
	 * Keys compare by size and then creation id, so adding a rule with a newly built list adds a
	 * new entry even when its signals repeat an existing rule's.
	 */
	private TreeMap<SignalList, ActionList>	rules		= new TreeMap<SignalList, ActionList>();

	public SignalProcessorManual(String name)
	{
		super(name);
	}

	public SignalProcessorManual()
	{
		this(DEFAULT_NAME);
	}

	@Override
	public Map<Action, Boolean> mapFunc(Map<Signal, Boolean> fullSigs)
	{
		Map<Action, Boolean>	acts = new HashMap<Action, Boolean>();

		// Record the executed signals in this time slice
		List<SignalList> executedSignals = new LinkedList<SignalList>();

		rules: for (Map.Entry<SignalList, ActionList> ent : rules.entrySet())
		{
			SignalList mapSigs = ent.getKey();
			ActionList mapActs = ent.getValue();

			// Check if these signals have been executed
			for (SignalList oldSigs : executedSignals)
			{
				// With rules {A,B}->X and {A}->Y and both A and B present, {A,B} sorts first and
				// matches, so {A} is skipped and only X is set.
				if (oldSigs.containsAll(mapSigs)) continue rules;
			}

			// Check the signals in the mapping rule are all presented
			boolean bMatched = true;
			for (Signal s : mapSigs)
			{
				// Presence means a non-null entry, so a signal mapped to false still counts as
				// present.
				if (fullSigs.get(s) == null)
				{
					bMatched = false;
					break;
				}
			}

			if (bMatched)
			{
				executedSignals.add(mapSigs);
				for(Action a : mapActs)
				{
					acts.put(a, true);
				}
			}
		}

		return acts;
	}

	public void addRule(SignalList sigs, ActionList acts)
	{
		rules.put(sigs, acts);
	}

	public void addRule(String sig, String act)
	{
		addRule(new SignalList(sig), new ActionList(act));
	}

	public void addRule(Signal sig, String act)
	{
		addRule(new SignalList(sig), new ActionList(act));
	}

	public void addRule(String sig, Action act)
	{
		addRule(new SignalList(sig), new ActionList(act));
	}

	public void addRule(Signal sig, Action act)
	{
		addRule(new SignalList(sig), new ActionList(act));
	}

	public void addRule(String sig, ActionList acts)
	{
		addRule(new SignalList(sig), acts);
	}

	public void addRule(Signal sig, ActionList acts)
	{
		addRule(new SignalList(sig), acts);
	}
}
