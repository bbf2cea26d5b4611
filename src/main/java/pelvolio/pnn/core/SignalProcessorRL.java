package pelvolio.pnn.core;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Gathers every distinct signal state it is given. mapFunc maps to no actions.
 */
public class SignalProcessorRL extends SignalProcessor
{
	public static final String	NAME_RL_PROGRAM = "Reinforcement Learning";
	
	// Type definitions
	class State extends HashMap<Signal, Boolean>
	{
		private static final long	serialVersionUID	= -3651985572762782561L;

		public State()
		{
		}

		public State(Map<Signal, Boolean> sigs)
		{
			putAll(sigs);
		}
	}

	// Attribute definitions
	protected List<State> states = null;

	public SignalProcessorRL()
	{
		super(NAME_RL_PROGRAM);
		states = new LinkedList<SignalProcessorRL.State>();
	}

	// Method definitions
	@Override
	public Map<Action, Boolean> mapFunc(Map<Signal, Boolean> sigs)
	{
		// Detect if this is a new state vector
		State state= new State(sigs);
		// States compare by map contents, so a state equal to one already seen is not added again.
		if (!states.contains(state)) states.add(state);
		
		return new HashMap<Action, Boolean>();
	}
}
