/*
 * Drives a Network through the trials of a BlockData, epoch after epoch. Each step delivers the
 * inputs due at the current network time, advances the network, and fires the Recorder triggers at
 * step, trial and epoch boundaries. step reports how far it got. Boundary flags set at the end of
 * one step make the next step move to the next trial or epoch and reset the network first. run,
 * stepTrial and stepEpoch start a worker thread that steps until the requested boundary, and a
 * second call while it is running stops it. batchRun steps to the end on the calling thread, and
 * runLock guards the running flag.
 */
package pelvolio.pnn.core;

import java.util.Map;
import java.util.Vector;

import pelvolio.pnn.jgraph.JProjectInternalFrame;
import pelvolio.pnn.visual.Updatable;

public class Simulation
{
	public static final String										NAME_TRIG_EPOCH_BEGIN	= "Epoch Begin";

	public static final String										NAME_TRIG_EPOCH_END		= "Epoch End";

	public static final String										NAME_TRIG_TRIAL_BEGIN	= "Trial Begin";

	public static final String										NAME_TRIG_TRIAL_END		= "Trial End";

	public static final String										NAME_TRIG_STEP_BEGIN	= "Step Begin";

	public static final String										NAME_TRIG_STEP_END		= "Step End";

	public static final String										NAME_SIGNAL_TRIAL_BEGIN	= "Start";

	// Attribute definitions
	public Network								network									= null;

	// Event data of current trial
	protected BlockData													data										= null;

	protected TrialData												currentTrial						= null;

	protected Vector<BlockData>									dataSets								= null;

	protected Recorder													recorder								= null;

	protected int																trial;

	protected int																epoch;

	protected int																totalEpochs;

	protected ActionAccumulator						trialDataAccumlator	= null;

	// Recorder triggers
	protected RecordTrigger								triggerEpochBegin;

	protected RecordTrigger								triggerEpochEnd;

	protected RecordTrigger								triggerTrialBegin;

	protected RecordTrigger								triggerTrialEnd;

	protected RecordTrigger								triggerStepBegin;

	protected RecordTrigger								triggerStepEnd;

	protected Signal											sigStart						= null;

	protected boolean											printRecordMessage	= false;

	protected boolean											slowRun							= false;

	protected boolean											updateDisplay				= true;

	protected JProjectInternalFrame					viewFrame						= null;

	/**
	 * These codes rise with the size of the boundary, so a step result >= terminateType means the
	 * requested boundary or a larger one was reached; stepTrial therefore also stops at an epoch
	 * end or the final end.
	 */
	private static final int					STEP_TICK_END				= 0;

	private static final int					STEP_TRIAL_END			= 1;

	private static final int					STEP_EPOCH_END			= 2;

	private static final int					STEP_ALL_END				= 3;

	// Constructor definitions

	public Simulation(Network model, BlockData data)
	{
		this.network = model;
		this.data = data;
		this.totalEpochs = 1;

		dataSets = new Vector<BlockData>();

		// Create the recorder with necessary triggers
		recorder = new Recorder(this);
		// step fires these triggers in a fixed order: step begin, epoch begin, trial begin, step
		// end, trial end, then epoch end.
		triggerEpochBegin = recorder.registerTrigger(NAME_TRIG_EPOCH_BEGIN);
		triggerEpochEnd = recorder.registerTrigger(NAME_TRIG_EPOCH_END);
		triggerTrialBegin = recorder.registerTrigger(NAME_TRIG_TRIAL_BEGIN);
		triggerTrialEnd = recorder.registerTrigger(NAME_TRIG_TRIAL_END);
		triggerStepBegin = recorder.registerTrigger(NAME_TRIG_STEP_BEGIN);
		triggerStepEnd = recorder.registerTrigger(NAME_TRIG_STEP_END);

		sigStart = ProcessorHost.getInstance().registerSignal(NAME_SIGNAL_TRIAL_BEGIN);

		// Init trial and tick
		reset();
	}

	public Simulation(Network model)
	{
		this(model, new BlockData());
	}

	// Method definitions

	public BlockData getData()
	{
		return data;
	}

	public void setData(BlockData data)
	{
		this.data = data;
		// The active block is always kept in dataSets, and the reset that follows reloads trial 0
		// of the new data.
		if (!dataSets.contains(data)) dataSets.add(data);

		// Reset time and trial
		reset();
	}

	public void addData(BlockData data)
	{
		dataSets.add(data);
	}

	public Vector<BlockData> getDataSets()
	{
		return dataSets;
	}

	public void setDataSets(Vector<BlockData> dataSets)
	{
		this.dataSets = dataSets;

		// An empty vector leaves the active data unchanged.
		if (dataSets.size() > 0) this.setData(dataSets.get(0));
	}

	public int getTotalEpochs()
	{
		return totalEpochs;
	}

	public void setTotalEpochs(int totalEpochs)
	{
		this.totalEpochs = totalEpochs;
	}

	public int getEpoch()
	{
		return epoch;
	}

	public int getTrial()
	{
		return trial;
	}

	public int getTime()
	{
		if (network != null)
			return network.time;
		else
			return 0;
	}

	public Recorder getRecorder()
	{
		return recorder;
	}

	public Updatable getViewFrame()
	{
		return viewFrame;
	}

	public void setViewFrame(JProjectInternalFrame viewFrame)
	{
		this.viewFrame = viewFrame;
	}

	public ActionAccumulator getTrialDataAccumlator()
	{
		return trialDataAccumlator;
	}

	public void setTrialDataAccumlator(ActionAccumulator trialDataAccumlator)
	{
		this.trialDataAccumlator = trialDataAccumlator;
	}

	public boolean isPrintRecordMessage()
	{
		return printRecordMessage;
	}

	public void setPrintRecordMessage(boolean printRecordMessage)
	{
		this.printRecordMessage = printRecordMessage;
	}

	/**
	 * The worker reads this flag on every loop pass, so clearing it elsewhere stops the run after
	 * the current step.
	 */
	public volatile Boolean				running									= false;

	private final Object				runLock									= new Object();

	private boolean						trialTerminated					= false;

	private boolean						epochTerminated					= false;

	private boolean						allTerminated						= false;

	private class RunSimulation implements Runnable
	{
		int	terminateType;

		public RunSimulation(int terminateType)
		{
			this.terminateType = terminateType;
		}

		public void run()
		{
			while (running)
			{
				int r = step();
				if (r >= terminateType)
				{
					synchronized (runLock)
					{
						running = false;
						// continue goes back to the loop test, which now sees false, so the loop
						// ends without sleeping.
						continue;
					}
				}

				// Slow down the display
				if (slowRun)
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}

			// Refresh display
			if (viewFrame != null) viewFrame.setAutoUpdate(false);
			// Once the run ends, auto-update is switched off and the view is refreshed one last
			// time.
			updateView();
		}
	}

	public int getTotalTrials()
	{
		if (data != null)
			return data.size();
		else
			return 0;
	}

	public void updateView()
	{
		if (viewFrame != null && updateDisplay)
		{
			viewFrame.update();
		}
	}

	public int getTrialDuration()
	{
		if (data != null && currentTrial != null)
			return currentTrial.duration;
		else
			return 0;
	}

	public boolean run()
	{
		if (updateDisplay && viewFrame != null) viewFrame.setAutoUpdate(true);
		return runHelper(STEP_ALL_END);
	}

	private boolean runHelper(int terminateType)
	{
		synchronized (runLock)
		{
			// If a run is active, this call stops it and returns false; otherwise it starts a
			// worker and returns true.
			if (!running)
			{
				Thread t = new Thread(new RunSimulation(terminateType));
				// The flag is set before the worker starts, so its loop cannot see it still false.
				running = true;
				t.start();
				return true;
			}
			else
			{
				return running = false;
			}
		}
	}

	public boolean batchRun()
	{
		synchronized (runLock)
		{
			// A batch run is refused while a threaded run holds the flag.
			if (running)
			{
				return false;
			}
			else
			{
				running = true;
			}
		}

		reset();

		// The loop has no body because step does all the work; with no trials, the first step sees
		// a null trial, ends the trial and epoch, and with one epoch returns STEP_ALL_END.
		while (step() < STEP_ALL_END)
		{
		}

		synchronized (runLock)
		{
			running = false;
		}

		return true;
	}

	protected int step()
	{
		if (allTerminated)
		{
			// After a complete run, the next step starts over from epoch 0 and trial 0.
			reset();

			trialTerminated = false;
			epochTerminated = false;
			allTerminated = false;
		}

		if (epochTerminated)
		{
			nextEpoch();
			// The network is reset after the next epoch's trial loads, so each trial starts at
			// time 0, which the time == 0 checks below rely on.
			network.reset();

			trialTerminated = false;
			epochTerminated = false;
		}

		if (trialTerminated)
		{
			nextTrial();
			network.reset();

			trialTerminated = false;
		}

		triggerStepBegin.fire();

		// Epoch begin fires only on the first tick of trial 0.
		if (trial == 0 && network.time == 0)
		{
			triggerEpochBegin.fire();
		}

		if (network.time == 0)
		{
			sigStart.fire();
			triggerTrialBegin.fire();
		}

		// Attach the inputs of this tick to the network
		stepInput();

		network.step();

		// The trial ends once the network time after this step reaches the duration, and a missing
		// trial ends at once.
		trialTerminated = currentTrial == null || network.time >= currentTrial.duration;

		triggerStepEnd.fire();

		if (trialTerminated)
		{
			triggerTrialEnd.fire();

			saveTrialData();

			// The epoch ends after the block's last trial.
			epochTerminated = !hasNextTrial();
		}

		if (epochTerminated)
		{
			triggerEpochEnd.fire();

			if (!hasNextEpoch())
			{
				allTerminated = true;

				return STEP_ALL_END;
			}
			else
				return STEP_EPOCH_END;
		}
		else
		{
			if (trialTerminated)
				return STEP_TRIAL_END;
			else
				return STEP_TICK_END;
		}
	}

	protected void saveTrialData()
	{
		if (trialDataAccumlator != null) currentTrial.setOutputData(trialDataAccumlator.getData());
	}

	protected void stepInput()
	{
		if (currentTrial == null) return;

		// Every event due at or before the current time is delivered, including late ones; when
		// none remain, getNextEventTime returns Integer.MAX_VALUE and the loop stops.
		while (currentTrial.getNextEventTime() <= network.time)
		{
			Map.Entry<Integer, Event> entry = currentTrial.next();

			Event evt = entry.getValue();
			evt.presentInput();
		}
	}

	public void stepEpoch()
	{
		runHelper(STEP_EPOCH_END);
	}

	public void stepTrial()
	{
		runHelper(STEP_TRIAL_END);
	}

	/**
	 * Advances one tick on the caller's thread and then refreshes the view.
	 */
	public synchronized void singleStep()
	{
		step();
		updateView();
	}

	public void reset()
	{
		// Zeroes the epoch and trial, clears all boundary flags and loads trial 0, so the next
		// step is a fresh start.
		network.reset();

		epoch = 0;

		trial = 0;

		allTerminated = false;
		epochTerminated = false;
		trialTerminated = false;
		
		loadCurrentTrial();

		updateView();
	}

	private void resetTrial()
	{
		// Unlike reset, this keeps the epoch and leaves the network alone; step resets the network
		// after calling nextEpoch.
		trial = 0;

		loadCurrentTrial();
	}

	private void loadCurrentTrial()
	{
		// A trial index past the data, as with empty data, leaves currentTrial null, which step
		// treats as an ended trial.
		if (trial < data.size())
		{
			currentTrial = data.get(trial);
			currentTrial.start();
		}
		else
		{
			currentTrial = null;
		}
	}

	public void init()
	{
		network.init();
	}

	protected boolean hasNextTrial()
	{
		// With four trials, indices 0 to 3, a next trial exists while trial is at most 2.
		if (trial < data.size() - 1)
			return true;
		else
			return false;
	}

	protected boolean nextTrial()
	{
		if (hasNextTrial())
		{
			trial += 1;

			loadCurrentTrial();

			return true;
		}
		else
		{
			return false;
		}
	}

	protected boolean hasNextEpoch()
	{
		// With totalEpochs 1 there is never a next epoch, and zero or negative values behave the
		// same.
		if (epoch < totalEpochs - 1)
			return true;
		else
			return false;
	}

	protected boolean nextEpoch()
	{
		if (hasNextEpoch())
		{
			epoch += 1;

			resetTrial();

			return true;
		}
		else
		{
			return false;
		}
	}

	public void setUpdateDisplay(boolean updateDisplay)
	{
		this.updateDisplay = updateDisplay;
	}

	public void setSlowRun(boolean slowRun)
	{
		this.slowRun = slowRun;
	}

	public boolean isUpdateDisplay()
	{
		return updateDisplay;
	}

	public boolean isSlowRun()
	{
		return slowRun;
	}

}
