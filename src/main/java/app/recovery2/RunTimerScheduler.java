/*
 * Runs delayed callbacks on one shared, lazily created daemon thread and returns a handle that can
 * cancel each one.
 */
package app.recovery2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.TimeUnit;

public final class RunTimerScheduler implements Scheduler {

    public static final RunTimerScheduler INSTANCE = new RunTimerScheduler();

    /**
     * Created under a lock on first use, so concurrent first calls share one executor; its single
     * thread runs tasks one at a time.
     */
    public static final Lazy scheduler = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> java.util.concurrent.Executors.newSingleThreadScheduledExecutor(new ObservabilityThreadFactory(0)));


    @Override
    public final Cancellable schedule2(long j, Function0 function0) {
        java.util.concurrent.ScheduledExecutorService ses = ((java.util.concurrent.ScheduledExecutorService) scheduler.getValue());

        // A negative delay is clamped to zero, so the task runs as soon as the thread is free.
        java.util.concurrent.ScheduledFuture<?> future = ses.schedule(new DeferredTask(0, function0), j < 0 ? 0 : j, TimeUnit.MILLISECONDS);
        // cancel(false) stops a task that has not started but does not interrupt one already
        // running.
        return () -> future.cancel(false);
    }

}
