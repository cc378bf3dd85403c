/*
 * Forwards a task to the shared TaskDispatcher with a chosen thread type when run, so the dispatch
 * happens when this runnable runs rather than at construction.
 */
package app.queue;

import app.stats.ApmListener;
import app.task.ThreadNamingRunnable;
import app.threadpool2.ThreadType;

public final class DeferredRunnable implements Runnable {
    public final ThreadNamingRunnable source;
    public final ThreadType target;

    public DeferredRunnable(ThreadNamingRunnable threadNamingRunnable, ThreadType threadType) {
        this.source = threadNamingRunnable;
        this.target = threadType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApmListener apmListener = TaskDispatcher.defaultScheduler;
        TaskDispatcher.INSTANCE.execute(this.source, this.target);
    }
}
