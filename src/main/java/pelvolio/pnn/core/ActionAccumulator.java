/*
 * Processor that collects the data of each firing of one action into a list; with the id INPUT it
 * collects each input item instead. getData copies the list out and reset clears it. Any other
 * non-null id registers that action on the host and subscribes to it.
 */
package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;

public class ActionAccumulator extends Processor {
    public static final String INPUT_ACT = "INPUT";
    public static final String ACCUMULATOR_ID_PREFIX = "ACC";
    protected Action action = null;
    protected String actId = null;
    protected List<Object> listActionObj = null;

    public ActionAccumulator(String actId) {
        // The processor id joins the prefix and the action id, e.g. ACC_GO for GO; a null id gives
        // ACC_null.
        super(getAccId(actId));
        this.actId = actId;
        listActionObj = new LinkedList<Object>();
        if (actId != null && !actId.equals(INPUT_ACT)) {
            ProcessorHost host = ProcessorHost.getInstance();
            action = host.registerAction(actId);
            action.addAccumulator(this);
        }
    }

    private static String getAccId(String actId) {
        return String.format("%s_%s", ACCUMULATOR_ID_PREFIX, actId);
    }

    @Override
    public void onInputItem(Item item) {
        super.onInputItem(item);
        // Only INPUT accumulators record items, and the item itself becomes the stored data.
        if (INPUT_ACT.equals(this.actId))
            signalFired(null, this, item);
    }

    @Override
    public void reset() {
        super.reset();
        listActionObj.clear();
    }

    public void signalFired(Action action, Object source, Object data) {
        listActionObj.add(data);
    }

    public Object getData() {
        // Returns a copy, so the caller's list is unaffected by later firings or a reset.
        List<Object> listData = new LinkedList<Object>();
        listData.addAll(listActionObj);
        return listData;
    }
}
