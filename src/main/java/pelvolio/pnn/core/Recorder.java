/*
 * Keeps every recorder channel of a simulation and the named triggers that fire them. Adding a
 * channel tells it which recorder owns it, lists it, and marks it as new until resetNewItems is
 * called. The ID-based overloads look up or create the trigger through registerTrigger, so
 * channels that name the same ID share one trigger.
 */
package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;

/**
 * Recorder object keeps the recorder channels of a simulation and the
 * triggers that fire them.
 * 
 * 
 */
public class Recorder {
    protected List<RecorderChannel> items;
	protected List<RecordTrigger> triggers;
	protected List<RecorderChannel> newItems;	// channels added since the last resetNewItems()
	protected boolean enableRecord = false;
	protected Simulation sim;

    public Recorder(Simulation sim) {
    	items = new LinkedList<RecorderChannel>();
    	newItems = new LinkedList<RecorderChannel>();
		triggers = new LinkedList<RecordTrigger>();
        this.sim = sim;
    }

    /**
     * The channel is also listed in newItems until resetNewItems clears that list.
     */
    public void addRecorderItem(RecorderChannel item) {
    	item.setRecorder(this);
        items.add(item);
		newItems.add(item);
    }
    
    public void addRecorderItem(RecorderChannel item, RecordTrigger trigger) {
    	addRecorderItem(item);
		trigger.addRecorderItem(item);
    }
    
    public void addRecorderItem(Recordable target, String dataID, RecordTrigger trigger) {
        addRecorderItem(new RecorderChannel(target, dataID), trigger);
    }

    public void addRecorderItem(Recordable target, String dataID, String triggerID) {
        addRecorderItem(target, dataID, registerTrigger(triggerID));
    }

    /**
     * Linear search by label; if none matches, a new trigger is created and appended, so each ID
     * maps to one trigger.
     */
    public RecordTrigger registerTrigger(String id) {
        RecordTrigger trigger = null;
		for (RecordTrigger t : triggers) {
			if (t.label.equals(id))
				trigger = t;
		}
		if (trigger == null) {
			trigger = new RecordTrigger(id);
			triggers.add(trigger);
		}
        return trigger;
    }

	public List<RecorderChannel> getNewItems() {
		// Returns the live list, so later additions and resetNewItems show through it.
		return newItems;
	}
	public void resetNewItems() {
		newItems.clear();
	}
    public void setEnableRecord(boolean enableRecord) {
		this.enableRecord = enableRecord;
	}
	public boolean isEnableRecord() {
		return enableRecord;
	}

}
