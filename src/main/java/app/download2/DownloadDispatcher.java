/*
 * Turns a download task's current state into one call on its listener, either directly through
 * dispatchStatus or later through a StatusRunnable. The runnable marks itself as started before it
 * dispatches, and pendingTasks holds such runnables by a long key so other code can see whether
 * each one has run.
 */
package app.download2;

import download.core.DownloadListener;

import app.download3.DownloadTask;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadDispatcher {
  public final ConcurrentHashMap<Long, StatusRunnable> pendingTasks =
      new ConcurrentHashMap<>();

  /**
   * Chooses the listener callback from task.callback; a task without a listener produces no calls,
   * and a state not listed here is ignored.
   */
  public static void dispatchStatus(DownloadTask task) {
    DownloadListener listener = task.listener;
    if (listener == null) {
      return;
    }

    switch (task.callback) {
      case PROGRESS:
        listener.onProgress(task.totalBytes, task.downloadedBytes, task);
        break;
      case START:
        listener.onStart(task);
        // A START on a task that has already retried at least once also reports onRetry, right
        // after onStart.
        if (task.currentRetry > 0) {
          listener.onRetry();
        }
        break;
      case FAILED:
        listener.onFailed(task);
        break;
      case COMPLETED:
        listener.onCompleted(task);
        break;
      case TASK_ERROR:
        listener.onTaskError(task);
        break;
      case TASK_SUC:
        listener.onTaskSuccess(task);
        break;
      case CANCELLED:
        listener.onCancelled(task);
        break;
      case PAUSED:
        listener.onPaused(task);
        break;
      case QUEUED:
        listener.onQueued(task);
        break;
      case CONNECTED:
        listener.onConnected(task);
        break;
      default:
        break;
    }
  }

  public final class StatusRunnable implements Runnable {
    public final DownloadTask task;
    public final AtomicBoolean started;

    public StatusRunnable(DownloadTask task) {
      this.task = task;
      this.started = new AtomicBoolean(false);
    }

    @Override public final void run() {
      // Set before dispatching, so a check made while the listener is still running already sees
      // the runnable as started.
      started.set(true);
      dispatchStatus(task);
    }
  }
}
