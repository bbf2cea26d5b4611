/*
 * Named event that, when fired, builds one ActionEvent, passes it to every registered listener,
 * posts it to the shared ProcessorHost, then tells each attached accumulator. Presenting it as
 * input fires it with itself as the source, so an Action can be used wherever an Inputtable is
 * presented.
 */
package pelvolio.pnn.core;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class Action implements Inputtable, Loggable {
    public String id = null;

    protected List<ActionAccumulator> listAccumulators = null;
    private Vector<ActionListener> handlers;

    public Action(String id) {
        this.id = id;
        handlers = new Vector<ActionListener>();
        listAccumulators = new LinkedList<ActionAccumulator>();
    }

    public void addHandler(ActionListener listener) {
        handlers.add(listener);
    }

    public void addAccumulator(ActionAccumulator acc) {
        listAccumulators.add(acc);
    }

    public boolean removeAccumulator(ActionAccumulator acc) {
        return listAccumulators.remove(acc);
    }

    public void fire(Object source) {
        fire(source, null);
    }

    /**
     * Listeners run first and synchronously, then the host receives the event. Accumulators come
     * last and receive the raw data, null included, rather than the event.
     */
    public void fire(Object source, Object data) {
        ActionEvent e = new ActionEvent(source, this, data);
        for (ActionListener h : handlers)
            h.actionPerformed(e);

        ProcessorHost host = ProcessorHost.getInstance();
        host.postAction(e);
        for (ActionAccumulator acc : listAccumulators)
            acc.signalFired(this, source, data);
    }

    @Override
    public void presentInput(int duration) {
        fire(this);
    }

    @Override
    public String toString() {
        return id;
    }

}
