/*
 * List of actions, built either from instances or from ids registered on the host.
 */
package pelvolio.pnn.core;

import java.util.ArrayList;

public class ActionList extends ArrayList<Action> implements Comparable<ActionList> {
    private static final long serialVersionUID = -6657941383381772294L;

    public ActionList(Action... actions) {
        for (Action a : actions)
            add(a);
    }

    public ActionList(String... action_ids) {
        ProcessorHost host = ProcessorHost.getInstance();
        for (String s : action_ids)
            add(host.registerAction(s));
    }

    @Override
    public int compareTo(ActionList o) {
        // Reversed size order, so sorting puts longer lists first: lists of sizes 1 and 3 sort as
        // 3, 1.
        return o.size() - size();
    }

}
