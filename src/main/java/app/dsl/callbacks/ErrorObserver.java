/*
 * Error callback for a TaskQueue run: it lowers the queue's pending count, reports the failure to
 * the task's error callback if that callback is still reachable, and then starts the next waiting
 * task, if any, after dropping that task's name from the running set.
 */
package app.dsl.callbacks;

import android.app.Application;

import com.lorvodex.utils.XYUtilsCenter;

import kotlin.jvm.functions.Function2;

public final class ErrorObserver implements io.reactivex.functions.Consumer {
    public final TaskQueue queue;
    public final PendingTask task;

    @Override
    public final void accept(Object value) {
        Throwable err = (Throwable) value;
        this.queue.pendingCount.decrementAndGet();
        // The callback is held weakly; once it is collected, get() yields null and the failure
        // goes unreported.
        Function2 onError = (Function2) this.task.onError.get();
        if (onError != null) {
            onError.invoke(this.task.name, err);
        }

        PendingTask nextTask = this.queue.waiting.poll();
        if (nextTask == null) {
            // Queue drained: only the shared application reference is read.
            Application context = XYUtilsCenter.currentApplication;
        } else {
            this.queue.runningNames.remove(nextTask.name);
            this.queue.execute(nextTask);
        }

    }

    public ErrorObserver(TaskQueue queue, PendingTask task) {
        this.queue = queue;
        this.task = task;
    }


}
