/*
 * Executor that can also withdraw a submitted DownloadDispatcher.StatusRunnable.
 */
package app.executor;

import app.download2.DownloadDispatcher;

import java.util.concurrent.Executor;

public interface CancelableExecutor extends Executor {
    void cancel(DownloadDispatcher.StatusRunnable statusRunnable);
}
