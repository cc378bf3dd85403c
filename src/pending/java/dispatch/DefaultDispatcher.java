/*
 * Shared scheduler-backed dispatcher built from the scheduler constants for core and maximum pool
 * size, name and idle keep-alive; it cannot be closed.
 */
package dispatch;

import app.training.AppUtils;

import app.coroutines.b0;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public DefaultDispatcher() {
        super(SchedulerConstants.corePoolSize, SchedulerConstants.maxPoolSize, SchedulerConstants.schedulerName, SchedulerConstants.idleWorkerKeepAlive);
    }

    @Override
    public b0 limitedParallelism(int parallelism) {
        AppUtils.requirePositiveParallelism(parallelism);
        // Limits of at least the core pool size return this dispatcher unchanged; e.g. with a core
        // size of 8, a limit of 8 or more returns this, and 4 goes to the base class.
        return parallelism >= SchedulerConstants.corePoolSize ? this : super.limitedParallelism(parallelism);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public String toString() {
        return "Dispatchers.Default";
    }
}
