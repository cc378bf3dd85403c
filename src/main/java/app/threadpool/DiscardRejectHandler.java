/*
 * Rejection handler that first reports through ReportingRejectHandler and then drops the task. A
 * ManagedTask is marked REJECTED and removed from TaskRegistry, and a PrioritizedTask is released.
 */
package app.threadpool;

import app.threadpool2.ManagedTask;
import app.threadpool2.PrioritizedTask;
import app.threadpool2.TaskRegistry;
import app.threadpool2.TaskState;

import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardRejectHandler extends ReportingRejectHandler {
    public DiscardRejectHandler(String str) {
        super(str);
    }

    @Override
    public final void handleRejection(Runnable runnable, ThreadPoolExecutor executor) {
        // Null arguments return before anything is counted or logged.
        if (executor == null || runnable == null) {
            return;
        }

        super.handleRejection(runnable, executor);

        if (runnable instanceof ManagedTask) {
            ManagedTask managedTask = (ManagedTask) runnable;
            managedTask.setState(TaskState.REJECTED);
            TaskRegistry.unregister(managedTask.getTaskId());
        }
        if (runnable instanceof PrioritizedTask) {
            ((PrioritizedTask) runnable).release();
        }
    }
}
