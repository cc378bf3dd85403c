/*
 * Holds one download's key, priority, type, byte range and progress. Mutable fields are volatile
 * so that a write on one thread is visible to reads on others. Fields marked @Expose are the ones
 * Gson includes when it is configured to exclude unannotated fields.
 */
package app.download.task;

import app.threadpool2.TaskState;

import com.google.gson.annotations.Expose;

import task4.TaskPriority;

public final class DownloadTask {

    @Expose
    public final String key;

    @Expose
    public final int priority;

    @Expose
    public final TaskPriority type;

    @Expose
    public final boolean resumable;

    @Expose
    public volatile Throwable error;

    @Expose
    public volatile long contentLength;

    public volatile long startOffset;

    public volatile long endOffset;

    public volatile long resumeOffset;

    public DownloadTask(String key, int priority, TaskPriority type, long startOffset, long endOffset, boolean resumable) {
        this.key = key;
        this.priority = priority;
        this.type = type;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.resumable = resumable;
        TaskState state = TaskState.INIT;
        // contentLength and resumeOffset start at -1, a value no real length or offset takes.
        contentLength = -1L;
        resumeOffset = -1L;
    }
}
