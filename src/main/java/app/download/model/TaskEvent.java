/*
 * Lifecycle events a download task reports to DownloadTracker.recordEvent.
 */
package app.download.model;

public enum TaskEvent {
    TASK_BEGIN, SCHEDULE_START, SCHEDULE_END, TASK_CANCEL, TASK_PAUSE, TASK_SUC, TASK_ERROR, UNKNOWN
}
