/*
 * Event object carrying the fired action and an optional payload alongside the source.
 */
package pelvolio.pnn.core;

import java.util.EventObject;

public class ActionEvent extends EventObject implements Loggable {
    private static final long serialVersionUID = 1699472008181314575L;
    private Action act = null;

    public Action getAction() {
        return act;
    }

    private Object data = null;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public ActionEvent(Object source, Action act) {
        this(source, act, null);
    }

    public ActionEvent(Object source, Action act, Object data) {
        super(source);
        this.act = act;
        this.data = data;
    }

    /**
     * Prints the action, four spaces, then the data, or an empty string when there is no data.
     */
    public String toString() {
        return String.format("%s    %s", act, data != null ? data : "");
    }

}
