/*
 * Success callback for a TaskQueue run, mirroring the error path: it decrements the pending count,
 * passes the task name to the weakly held result callback, then launches the next waiting task.
 */
package app.dsl.callbacks;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;

import kotlin.jvm.functions.Function1;

public final class SuccessObserver implements io.reactivex.functions.Consumer {
    public final TaskQueue queue;
    public final PendingTask task;

    @Override
    public final void accept(Object value) {
        this.queue.pendingCount.decrementAndGet();
        Function1 callback = (Function1) this.task.onResult.get();
        if (callback != null) {
            callback.invoke(this.task.name);
        }

        // Each finished task starts at most one waiting task, and that task's name leaves
        // runningNames before execute runs it.
        PendingTask nextTask = this.queue.waiting.poll();
        if (nextTask == null) {
            // Queue drained: only the shared application reference is read.
            Application context = XYUtilsCenter.currentApplication;
        } else {
            this.queue.runningNames.remove(nextTask.name);
            this.queue.execute(nextTask);
        }
    }

    public SuccessObserver(TaskQueue queue, PendingTask task) {
        this.queue = queue;
        this.task = task;
    }
}
