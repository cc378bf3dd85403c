/*
 * Carries one long-task report; applicationId is read from TaskDispatcher.currentTag when the
 * object is created, and the other mutable fields start at "NOT_SET", -1 or false until the
 * reporter fills them.
 */
package app.longtask.monitor;

import app.queue.TaskDispatcher;

public final class LongTaskApmInfo {

    public final String taskName;
    public final String applicationId;
    public final int taskId;
    public String createThreadPoolName;
    public String exeThreadPoolName;
    public boolean hasFinished;
    public int exeDurationMs;
    public String createStackStr;
    public String exeStackStr;

    public LongTaskApmInfo(String taskName, int taskId) {
        this.taskName = taskName;
        this.taskId = taskId;
        this.applicationId = TaskDispatcher.currentTag;
        createThreadPoolName = "NOT_SET";
        exeThreadPoolName = "NOT_SET";
        // -1 means no duration has been recorded; exeStackStr keeps "NOT_SET" when no execution
        // stack is captured.
        exeDurationMs = -1;
        createStackStr = "NOT_SET";
        exeStackStr = "NOT_SET";
    }

    @Override
    public String toString() {
        // Lists every field, with the stacks last since they can span many lines.
        return "LongTaskApmInfo(" +
                "taskName='" + taskName + '\'' +
                ", taskId=" + taskId +
                ", createThreadPoolName='" + createThreadPoolName + '\'' +
                ", exeThreadPoolName='" + exeThreadPoolName + '\'' +
                ", hasFinished=" + hasFinished +
                ", exeDurationMs=" + exeDurationMs +
                ", exeStackStr = " + exeStackStr +
                ", createStackStr = " + createStackStr +
                ", applicationId = " + applicationId +
                ')';
    }
}
