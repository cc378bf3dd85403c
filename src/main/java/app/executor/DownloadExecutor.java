/*
 * Shared executor that wraps each runnable in a DownloadTask and submits it through
 * TaskDispatcher.runSerialTask; cancel hands the given task straight to TaskDispatcher.cancelTask.
 */
package app.executor;

import app.download2.DownloadDispatcher;

import app.queue.TaskDispatcher;

public final class DownloadExecutor implements CancelableExecutor {
    public final static DownloadExecutor INSTANCE = new DownloadExecutor();

    @Override
    public final void execute(Runnable runnable) {
        TaskDispatcher.runSerialTask(new DownloadTask(runnable));
    }

    @Override
    public final void cancel(DownloadDispatcher.StatusRunnable task) {
        TaskDispatcher.cancelTask(task);
    }
}
