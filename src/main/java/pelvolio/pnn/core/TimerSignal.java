/*
 * A one-shot timer. Performing its start action, named label plus "-start", arms it and sets the
 * countdown to delay. Each step then subtracts Param.tick and fires the go signal, named label
 * plus "-go", once the countdown reaches zero or below, and then disarms. Starting again while
 * armed restarts the countdown from the full delay.
 */
package pelvolio.pnn.core;

public class TimerSignal extends Processor
{
	// Internal parameters
	protected int				delay;

	protected int				countdown;

	private boolean			started	= false;

	private Action			START;

	private Signal			GO;

	public TimerSignal(String timerId, int timerDelay)
	{
		super(timerId);

		delay = timerDelay;
		started = false;

		ProcessorHost host = ProcessorHost.getInstance();
		START = host.registerAction(getActName());
		START.addHandler(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				started = true;
				countdown = delay;
			}
		});
		GO = host.registerSignal(getSignalName());
	}

	@Override
	public void step()
	{
		super.step();

		if (started)
		{
			// With delay 10 and tick 3, the countdown goes 7, 4, 1, -2, so GO fires on the fourth
			// step after arming.
			countdown -= Param.tick;

			if (countdown <= 0)
			{
				GO.fire();

				started = false;
			}
		}
	}

	public String getActName()
	{
		return String.format("%s-start", label);
	}

	public String getSignalName()
	{
		return String.format("%s-go", label);
	}

	public Action getStartAct()
	{
		return START;
	}
}
