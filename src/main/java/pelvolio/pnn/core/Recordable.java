package pelvolio.pnn.core;

import java.util.List;

/**
 * Projection returns null from getDataIDs when it has no connections.
 */
public interface Recordable {
    /**
     * This method is interpreted by recorder during recording
     * @return data
     */
    public Object record(RecordParam param);
    public List<String> getDataIDs();
    public Object getData(String dataID);
    public String getRecordLabel();
}
