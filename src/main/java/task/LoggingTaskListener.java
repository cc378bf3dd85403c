/*
 * Wraps an optional next TaskListener, writing a line with the event name and the request URL to
 * LogBroadcaster before forwarding each event. With next null, events are only logged. Not every
 * event is handled alike: progress updates are forwarded without logging, while onError, onFinish
 * and onCancel are neither logged nor forwarded, so a wrapped listener never receives them through
 * this class.
 */
package task;

import app.download.model.DownloadRequest;
import app.download.model.DownloadTracker;
import app.download6.LogBroadcaster;
import download2.DownloadListener;

public final class LoggingTaskListener implements TaskListener {
    /**
     * May be null; each forwarding method checks it before calling.
     */
    public final TaskListener next;
    /**
     * Only its url is read, to tag log lines.
     */
    public final DownloadRequest task;

    public LoggingTaskListener(DownloadRequest dl, TaskListener taskListener) {
        this.task = dl;
        this.next = taskListener;
    }

    @Override // task.TaskListener
    public void onTaskCancel(DownloadTracker downloadTracker) {
        LogBroadcaster logBroadcaster = LogBroadcaster.INSTANCE;
        logBroadcaster.log(" onTaskCancel, " + this.task.url);
        TaskListener taskListener = this.next;
        if (taskListener != null) {
            taskListener.onTaskCancel(downloadTracker);
        }
    }

    @Override // task.TaskListener
    public void onTaskError(DownloadTracker downloadTracker) {
        LogBroadcaster.INSTANCE.log(" onTaskError, " + this.task.url);
        TaskListener taskListener = this.next;
        if (taskListener != null) {
            taskListener.onTaskError(downloadTracker);
        }
    }

    @Override // task.TaskListener
    public void onTaskSuccess(DownloadTracker downloadTracker, String str) {
        // Success is logged as onTaskSuc; the string argument is passed on but not logged.
        LogBroadcaster.INSTANCE.log(" onTaskSuc, " + this.task.url);
        TaskListener taskListener = this.next;
        if (taskListener != null) {
            taskListener.onTaskSuccess(downloadTracker, str);
        }
    }

    @Override // task.TaskListener
    public void onConnected(DownloadTracker downloadTracker) {
        LogBroadcaster.INSTANCE.log(" onConnected, " + this.task.url + ' ');
        TaskListener taskListener = this.next;
        if (taskListener != null) {
            taskListener.onConnected(downloadTracker);
        }
    }

    /**
     * Empty body: the error text goes nowhere, not even to next.
     */
    @Override // download2.DownloadListener
    public void onError(String str) {
    }

    @Override // download2.DownloadListener
    public void onPause() {
        LogBroadcaster.INSTANCE.log(" onPause, " + this.task.url);
        // Typed as DownloadListener, but it is the same next object; the pause event belongs to
        // the base interface.
        DownloadListener downloadListener = this.next;
        if (downloadListener != null) {
            downloadListener.onPause();
        }
    }

    @Override // download2.DownloadListener
    public void onProgress(int i2) {
        // Progress is not logged, so progress updates add no log lines.
        DownloadListener downloadListener = this.next;
        if (downloadListener != null) {
            downloadListener.onProgress(i2);
        }
    }

    @Override // download2.DownloadListener
    public void onStart() {
        LogBroadcaster.INSTANCE.log(" onStart, " + this.task.url);
        DownloadListener downloadListener = this.next;
        if (downloadListener != null) {
            downloadListener.onStart();
        }
    }

    @Override
    public void onProgress(long j, long j2) {
        DownloadListener downloadListener = this.next;
        if (downloadListener != null) {
            downloadListener.onProgress(j, j2);
        }
    }

    /**
     * Like onError, finish and cancel stop here without logging or forwarding.
     */
    @Override
    public void onFinish(String str) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWait() {
        LogBroadcaster.INSTANCE.log(" onWait, " + this.task.url);
        DownloadListener downloadListener = this.next;
        if (downloadListener != null) {
            downloadListener.onWait();
        }
    }
}
