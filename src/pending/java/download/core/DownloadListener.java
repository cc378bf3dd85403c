package download.core;

import app.download3.DownloadTask;

public interface DownloadListener {

    void onStart(DownloadTask task);

    void onPaused(DownloadTask task);

    /**
     * current and total are longs, so byte counts beyond the int range fit.
     */
    void onProgress(long current, long total, DownloadTask task);

    void onCompleted(DownloadTask task);

    void onCancelled(DownloadTask task);

    void onFailed(DownloadTask task);

    void onConnected(DownloadTask task);

    /**
     * The only callback that carries no task.
     */
    void onAllTasksDone();

    void onTaskBegin(DownloadTask task);

    void onTaskSuccess(DownloadTask task);

    void onTaskError(DownloadTask task);

}
