/*
 * Bundles three task callbacks from RnPoolTasks with a worker runnable that, when run, logs a
 * debug line and then invokes those callbacks in array order.
 */
package app.rn;

import app.log.AppLog;

import app.priority.PriorityLevel;
import app.task.ThreadNamingRunnable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackgroundTimerManager {
    /**
     * The array order is the run order: the idle check first, then the dirty-destroy task, then
     * the missing-preload task; an exception from one stops the later ones in that run.
     */
    public final Function0<Unit>[] callbacks = new Function0[]{RnPoolTasks.INSTANCE.getCheckIdleTask(), RnPoolTasks.INSTANCE.getDestroyDirtyTask(), RnPoolTasks.INSTANCE.getPreloadMissingTask()};
    public boolean running;
    public final ThreadNamingRunnable worker = new ThreadNamingRunnable("XhsRNBackgroundWorker", PriorityLevel.NORMAL) {
        @Override
        public void execute() {
            BackgroundTimerManager backgroundTimerManager = BackgroundTimerManager.this;
            AppLog.logDebug("XhsRNInstanceManager", "定时timmer开始执行");
            // Runs every registered periodic task
            for (Function0<Unit> callback : backgroundTimerManager.callbacks) {
                callback.invoke();
            }
        }
    };
}
