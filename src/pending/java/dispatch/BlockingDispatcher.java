package dispatch;

import app.training.AppUtils;

import app.coroutines.b0;

/**
 * Sends coroutine work to the default dispatcher's shared scheduler, tagged with the blocking
 * context; the yield variant passes true as the last argument.
 */
public final class BlockingDispatcher extends b0 {
    public static final BlockingDispatcher INSTANCE = new BlockingDispatcher();

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.INSTANCE.scheduler.dispatch(runnable, SchedulerConstants.blockingContext, false);
    }

    @Override
    public final void dispatchYield(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        DefaultDispatcher.INSTANCE.scheduler.dispatch(runnable, SchedulerConstants.blockingContext, true);
    }

    @Override
    public final b0 limitedParallelism(int i) {
        AppUtils.requirePositiveParallelism(i);
        // A limit at or above the maximum pool size cannot narrow anything, so this dispatcher is
        // returned; smaller limits go to the base class.
        return i >= SchedulerConstants.maxPoolSize ? this : super.limitedParallelism(i);
    }
}
