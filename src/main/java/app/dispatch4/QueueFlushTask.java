/*
 * Runnable whose id picks a job: 0 forwards the prepare timeout to PopupScheduler, and 1 drains
 * DslJsRuntime's pending JavaScript tasks, logs how many there were and runs each one, logging any
 * failure.
 */
package app.dispatch4;

import com.lorvodex.tiny.internal.v2_2;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import dsl.runtime.DslJsRuntime;
import dsl.runtime.PendingTaskErrorMessage;
import dsl.runtime.PendingTasksCountMessage;
import dsl.runtime.SafeJsRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class QueueFlushTask implements Runnable {
    public final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskId) {
            case 0:
                PopupScheduler.onPrepareTimeout();
                break;
            case 1:
                DslJsRuntime runtime = DslJsRuntime.INSTANCE;
                ArrayList arrayList = new ArrayList();
                ConcurrentLinkedQueue pendingTasks = DslJsRuntime.pendingTasks;
                // Polling until null empties the shared queue into a local list before anything
                // runs, so tasks enqueued while these run stay queued for a later flush.
                for (SafeJsRunnable safeJsRunnablePoll = (SafeJsRunnable) pendingTasks.poll(); safeJsRunnablePoll != null; safeJsRunnablePoll = (SafeJsRunnable) pendingTasks.poll()) {
                    arrayList.add(safeJsRunnablePoll);
                }
                // The count message is built from the drained list; when DslLogger is enabled the
                // logging is handed to runInBackground, otherwise it is invoked on this thread.
                DslLogger.DslInfoTask dslInfoTask = new DslLogger.DslInfoTask("", null, new PendingTasksCountMessage(arrayList));
                if (DslLogger.enabled) {
                    MainThreadDispatcher.INSTANCE.runInBackground(dslInfoTask);
                } else {
                    dslInfoTask.invoke();
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    // Each task runs in its own try, so a Throwable from one is logged and the
                    // remaining tasks still run.
                    try {
                        ((SafeJsRunnable) it.next()).run();
                    } catch (Throwable th2) {
                        DslLogger.DslErrorTask dslErrorTask = new DslLogger.DslErrorTask("", th2, new PendingTaskErrorMessage(th2));
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.INSTANCE.runInBackground(dslErrorTask);
                        } else {
                            dslErrorTask.invoke();
                        }
                    }
                }
                break;
            default:
                v2_2.c();
                break;
        }
    }

    public QueueFlushTask(int i7) {
        this.taskId = i7;
    }
}
