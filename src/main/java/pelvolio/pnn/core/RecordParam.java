/*
 * Carries a data ID plus optional extra arguments for a record call.
 */
package pelvolio.pnn.core;

public class RecordParam {
    public String dataId;
    public Object[] params = null;

    public RecordParam(String dataId, Object... params) {
        this.dataId = dataId;
        this.params = params;
    }
}
