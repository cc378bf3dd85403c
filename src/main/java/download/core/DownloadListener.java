package download.core;

import app.download3.DownloadTask;

/**
 * Download callbacks; each does nothing unless a listener overrides it (DefaultLightTracker hears
 * only onAllTasksDone).
 */
public interface DownloadListener {

    default void onStart(DownloadTask task) {
    }

    default void onPaused(DownloadTask task) {
    }

    /**
     * current and total are longs, so byte counts beyond the int range fit.
     */
    default void onProgress(long current, long total, DownloadTask task) {
    }

    default void onCompleted(DownloadTask task) {
    }

    default void onCancelled(DownloadTask task) {
    }

    default void onFailed(DownloadTask task) {
    }

    default void onConnected(DownloadTask task) {
    }

    /**
     * Carries no task (nor does onRetry).
     */
    default void onAllTasksDone() {
    }

    default void onTaskBegin(DownloadTask task) {
    }

    default void onTaskSuccess(DownloadTask task) {
    }

    default void onTaskError(DownloadTask task) {
    }

    /** Told at a start that is a retry (the task has failed before). */
    default void onRetry() {
    }

    default void onQueued(DownloadTask task) {
    }

}
