/*
 * Runs submitted work on the main thread through one Handler bound to the main Looper; cancel
 * removes any still-pending posts of that runnable from the queue.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import app.download2.DownloadDispatcher;

public final class MainThreadExecutor implements CancelableExecutor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void cancel(DownloadDispatcher.StatusRunnable task) {
        handler.removeCallbacks(task);
    }

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
