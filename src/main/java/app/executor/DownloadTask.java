/*
 * Adapts a plain Runnable to ThreadNamingRunnable, tagged with the name "download" and NORMAL
 * priority; execute just runs the wrapped runnable.
 */
package app.executor;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

public final class DownloadTask extends ThreadNamingRunnable {
    public final Runnable runnable;

    public DownloadTask(Runnable runnable) {
        super("download", PriorityLevel.NORMAL);
        this.runnable = runnable;
    }

    @Override
    public final void execute() {
        this.runnable.run();
    }
}
