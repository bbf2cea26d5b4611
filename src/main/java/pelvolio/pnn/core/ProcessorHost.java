package pelvolio.pnn.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shared host of signals and actions. Signals and actions are registered once by name. Signals
 * posted during a step are mapped at the end of the step through the running programs (the
 * processor set with setSignalProcessor and the stepping network's active program), and every
 * action mapped to true fires. Input items posted between steps go to the processors of the
 * network stepped next.
 */
public class ProcessorHost
{
	private static ProcessorHost instance = null;

	private Map<String, Signal> signals = new HashMap<String, Signal>();
	private Map<String, Action> actions = new HashMap<String, Action>();
	// signals posted since the last mapping, in posting order
	private Map<Signal, Boolean> posted = new LinkedHashMap<Signal, Boolean>();
	private List<Item> items = new LinkedList<Item>();
	private SignalProcessor sigProc = null;
	private Logger logger = null;

	public static synchronized ProcessorHost getInstance()
	{
		if (instance == null)
			instance = new ProcessorHost();
		return instance;
	}

	public synchronized Signal registerSignal(String id)
	{
		Signal s = signals.get(id);
		if (s == null)
		{
			s = new Signal(id);
			signals.put(id, s);
		}
		return s;
	}

	public synchronized Action registerAction(String id)
	{
		Action a = actions.get(id);
		if (a == null)
		{
			a = new Action(id);
			actions.put(id, a);
		}
		return a;
	}

	public void postSignal(Signal s)
	{
		synchronized (this)
		{
			posted.put(s, true);
		}
		log(s);
	}

	public void postAction(ActionEvent e)
	{
		log(e);
	}

	public void postInputItem(Item item)
	{
		synchronized (this)
		{
			items.add(item);
		}
	}

	public void setSignalProcessor(SignalProcessor sigProc)
	{
		this.sigProc = sigProc;
	}

	public void setLog(Logger logger)
	{
		this.logger = logger;
	}

	private void log(Loggable l)
	{
		if (logger != null)
			logger.log(l);
	}

	/**
	 * Hands the items posted since the last call to the network's processors.
	 */
	void deliverItems(Network net)
	{
		List<Item> its;
		synchronized (this)
		{
			its = items;
			items = new LinkedList<Item>();
		}
		for (Item it : its)
			net.onInputItem(it);
	}

	/**
	 * Maps the signals posted since the last call through the running programs and fires the
	 * actions mapped to true. Signals posted by those actions are kept for the next step.
	 */
	void mapSignals(Network net)
	{
		Map<Signal, Boolean> sigs;
		synchronized (this)
		{
			sigs = posted;
			posted = new LinkedHashMap<Signal, Boolean>();
		}
		if (sigs.isEmpty())
			return;
		Set<SignalProcessor> progs = new LinkedHashSet<SignalProcessor>();
		if (sigProc != null)
			progs.add(sigProc);
		if (net != null && net.getActiveProgram() != null)
			progs.add(net.getActiveProgram());
		Map<Action, Boolean> acts = new LinkedHashMap<Action, Boolean>();
		for (SignalProcessor p : progs)
		{
			Map<Action, Boolean> m = p.map(sigs);
			if (m != null)
				acts.putAll(m);
		}
		for (Map.Entry<Action, Boolean> e : acts.entrySet())
			if (e.getValue())
				e.getKey().fire(this);
	}

	/**
	 * Drops pending signals and items, e.g. when a network is reset.
	 */
	synchronized void clearPending()
	{
		posted.clear();
		items.clear();
	}
}
