/*
 * Rejection handler that tries to move a refused task onto another pool. High-priority tasks go to
 * an idle pool, or to the immediate pool when its queue is empty; other tasks go only to an idle
 * pool. Before executeDirect runs the task, it is given this handler's priority, reset to INIT and
 * tagged with its new pool's name. With no target, a PrioritizedTask is released and the task is
 * not run.
 */
package app.threadpool;

import app.threadpool2.PrioritizedTask;
import app.threadpool2.TaskState;
import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.ThreadPoolManager;
import app.threads.ThreadLog;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;

import task4.TaskPriority;

import threadpool.ThreadPoolConfigs;

public final class TransferRejectHandler extends ReportingRejectHandler {

    public final String sourceName;
    public final TaskPriority priority;

    public TransferRejectHandler(String sourceName, TaskPriority priority) {
        super(sourceName);
        this.sourceName = sourceName;
        this.priority = priority;
    }

    @Override
    public final void handleRejection(Runnable r, ThreadPoolExecutor executor) {
        // Null arguments still go through base reporting, which counts them.
        if (executor == null || r == null) {
            super.handleRejection(r, executor);
            return;
        }

        ConcurrentLinkedQueue<Object> pendingQueue = ThreadPoolConfigs.pendingQueue;
        boolean isLongIo = sourceName.equals("longIO");

        // Rejections from the longIO pool are only reported, never transferred.
        if (isLongIo) {
            super.handleRejection(r, executor);
            return;
        }

        LightThreadPoolExecutor<?> targetEntry = null;
        // HIGH and any priority declared after it fall back to the immediate pool, but only while
        // that pool's queue is empty.
        if (priority.ordinal() >= TaskPriority.HIGH.ordinal()) {
            if ((targetEntry = ThreadPoolManager.findIdlePool()) == null) {
                LightThreadPoolExecutor<?> immediatePool = ThreadPoolManager.immediatePool;
                if (immediatePool.getQueueSize() == 0) {
                    targetEntry = immediatePool;
                }
            }
        } else {
            targetEntry = ThreadPoolManager.findIdlePool();
        }

        String targetThreadPoolName = (targetEntry != null) ? targetEntry.threadPoolName : null;
        // Reporting runs after the target is chosen, so the log line below can name the
        // destination pool.
        super.handleRejection(r, executor);

        ThreadLog.logInfo("TaskTransferRejectHandler.rejectedExecution(), srcThreadPoolName = " + sourceName + ", targetThreadPoolName = " + ((targetEntry != null) ? targetEntry.threadPoolName : null));

        if (targetEntry == null) {
            if (r instanceof PrioritizedTask) {
                ((PrioritizedTask) r).release();
            }
            return;
        }

        // The handler's own priority replaces the task's, both on the task and on its info.
        if (r instanceof PrioritizedTask) {
            PrioritizedTask managedTask = (PrioritizedTask) r;
            managedTask.setPriority(priority);
            managedTask.getInfo().setPriority(priority);
            managedTask.setState(TaskState.INIT);
            String poolName = targetEntry.threadPoolName;
            // The new pool name is set while holding the task's lock.
            synchronized (managedTask) {
                managedTask.setCurrentPoolName(poolName);
            }
        }
        targetEntry.executeDirect(r);
    }

}
