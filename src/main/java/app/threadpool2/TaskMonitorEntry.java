package app.threadpool2;

/**
 * One task in the monitor's pending or finished queue (TaskRegistry.pendingTasks, finishedTasks).
 */
public final class TaskMonitorEntry {
}
