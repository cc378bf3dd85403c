// Stand-in for the Heytap (OPPO) push SDK's DataMessage (com.heytap.msp.push.mode), which no
// registry serves: a pushed message as the push service hands it over, with its statistics fields.
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {
    private int messageType;
    private String globalId;
    private String taskID;
    private String statisticsExtra;
    private String dataExtra;

    public DataMessage(int messageType, String globalId, String taskID, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.globalId = globalId;
        this.taskID = taskID;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    @Override
    public int getType() { return messageType; }

    public int getMessageType() { return messageType; }

    public String getGlobalId() { return globalId; }

    public String getTaskID() { return taskID; }

    public String getStatisticsExtra() { return statisticsExtra; }

    public String getDataExtra() { return dataExtra; }
}
