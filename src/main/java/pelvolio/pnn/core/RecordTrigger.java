package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;

/**
 * This is the trigger that notify a group of recorders to do record.
 * 
 */
public class RecordTrigger extends LabeledObject implements Triggerable {
	/**
	 * Channels fire in the order they were added.
	 */
	public List<RecorderChannel> recorderItems;
    
	public RecordTrigger(String id) {
        // The label doubles as the ID that Recorder.registerTrigger matches when reusing triggers.
        label = id;
		recorderItems = new LinkedList<RecorderChannel>();
	}
    public void addRecorderItem(RecorderChannel recorderItem) {
    	recorderItems.add(recorderItem);
    }
    public boolean removeRecorderItem(RecorderChannel recorderItem) {
    	return recorderItems.remove(recorderItem);
    }
    public void clearRecorderItems() {
    	recorderItems.clear();
    }
    @Override
	public void fire() {
		// Firing is synchronous; each channel runs fully before the next.
		for (RecorderChannel r : recorderItems) {
			r.fire();
		}
	}
}
