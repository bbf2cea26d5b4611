/*
 * Samples one Recordable target each time the channel is fired, and wraps the sampled value with
 * the simulation's current trial tag, trial index and network time. Each record goes into two
 * lists. The records list keeps the full history until clearRecords. The newRecords list holds
 * only the records added since the last getNewRecords call, which swaps in a fresh list so a
 * reader can drain the increments. A Recorder must be attached with setRecorder before fire stores
 * anything.
 */
package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;

public class RecorderChannel implements Triggerable
{
	protected Recordable			target;
	protected RecordParam			param;

	protected List<Object>	records;
	protected List<Object>	newRecords;

	protected Recorder				recorder;

	/**
	 * One stored sample; toString gives the tag, trial, time and content separated by tabs, with
	 * the trial shown one-based, so trial 0 prints as 1.
	 */
	public class PackedRecord
	{
		String		tag;
		int				trial;
		int				time;

		Object		recordContent;

		public PackedRecord(String tag, int trial, int time, Object recordContent)
		{
			this.tag = tag;
			this.trial = trial;
			this.time = time;
			this.recordContent = recordContent;
		}

		public String toString()
		{
			return String.format("%s\t%d\t%d\t%s", tag, trial + 1, time, recordContent);
		}
	}

	public RecorderChannel(Recordable target, RecordParam param)
	{
		assert target != null : "Target == null";
		this.target = target;
		this.param = param;
		this.records = new LinkedList<Object>();
		this.newRecords = new LinkedList<Object>();
	}

	public RecorderChannel(Recordable target, String dataID)
	{
		this(target, new RecordParam(dataID));
	}

	public void fire()
	{
		// Without a recorder, or with its recording turned off, nothing is sampled or stored.
		if (this.recorder == null || !this.recorder.isEnableRecord()) return;
		// The target receives param, so one target can serve several channels that ask for
		// different data ids.
		Object recordContent = target.record(param);
		PackedRecord record = new PackedRecord(recorder.sim.currentTrial.tag,
				recorder.sim.trial, recorder.sim.network.time, recordContent);

		records.add(record);
		newRecords.add(record);
		if (recorder.sim.isPrintRecordMessage()) System.out.printf("%s\n", record.toString());
	}

	public List<Object> getRecords()
	{
		return records;
	}

	public void clearRecords()
	{
		records.clear();
	}

	/**
	 * Hands back the accumulated list and replaces it with an empty one, so the next call returns
	 * only records fired after this one.
	 */
	synchronized public List<Object> getNewRecords()
	{
		List<Object> oldRecords = newRecords;
		newRecords = new LinkedList<Object>();
		return oldRecords;
	}

	public String getRecordTitle()
	{
		// The title joins the target's label and the data id with " - ", so each channel on the
		// same target gets its own title.
		return String.format("%s - %s", target.getRecordLabel(), param.dataId);
	}

	public Recorder getRecorder()
	{
		return recorder;
	}

	public void setRecorder(Recorder recorder)
	{
		this.recorder = recorder;
	}
}
