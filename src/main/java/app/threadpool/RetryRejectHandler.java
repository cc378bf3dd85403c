/*
 * Rejection handler that runs the base reporting, then removes the head of the executor's queue
 * and resubmits the rejected task through execute. The removed task is marked REJECTED,
 * unregistered and released when it is a ManagedTask or PrioritizedTask.
 */
package app.threadpool;

import app.threadpool2.ManagedTask;
import app.threadpool2.PrioritizedTask;
import app.threadpool2.TaskRegistry;
import app.threadpool2.TaskState;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

public final class RetryRejectHandler extends ReportingRejectHandler {
    public RetryRejectHandler(String str) {
        super(str);
    }

    @Override
    public final void handleRejection(Runnable runnable, ThreadPoolExecutor executor) {
        if (executor == null || runnable == null) {
            return;
        }

        super.handleRejection(runnable, executor);
        // A shut-down executor is left alone, so execute is never called on it.
        if (executor.isShutdown()) return;

        // Drop the oldest queued task to make room for the rejected one
        BlockingQueue<Runnable> queue = executor.getQueue();
        // poll returns null on an empty queue; in that case nothing is removed and the execute
        // below may reject again, re-entering this handler.
        Runnable nextTask = queue.poll();

        if (nextTask instanceof ManagedTask) {
            ManagedTask managedTask = (ManagedTask) nextTask;
            managedTask.setState(TaskState.REJECTED);
            TaskRegistry.unregister(managedTask.getTaskId());
        }
        if (nextTask instanceof PrioritizedTask) {
            ((PrioritizedTask) nextTask).release();
        }
        executor.execute(runnable);
    }
}
