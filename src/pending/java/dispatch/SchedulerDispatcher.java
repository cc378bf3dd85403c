/*
 * Coroutine dispatcher that owns one TaskBuffer scheduler, built from the constructor's pool
 * sizes, name and keep-alive, and exposes it through L() as an Executor. dispatch and
 * dispatchYield both submit the runnable with the non-blocking context and differ only in the
 * final flag, false or true.
 */
package dispatch;

// Left: TaskBuffer (the scheduler this dispatcher owns) is held nowhere; without it the default/blocking dispatchers stay out.
import app.coroutines.d1_2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class SchedulerDispatcher extends d1_2 {
    public final TaskBuffer scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, String str, long idleWorkerKeepAlive) {
        this.scheduler = new TaskBuffer(corePoolSize, maxPoolSize, str, idleWorkerKeepAlive);
    }

    @Override
    public final Executor L() {
        return this.scheduler;
    }

    @Override
    public final void dispatch(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        TaskBuffer taskBuffer = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = TaskBuffer.stateUpdater;
        // Unlike BlockingDispatcher, work sent here is tagged non-blocking.
        taskBuffer.dispatch(runnable, SchedulerConstants.nonBlockingContext, false);
    }

    @Override
    public final void dispatchYield(kotlin.coroutines.CoroutineContext context, Runnable runnable) {
        TaskBuffer taskBuffer = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = TaskBuffer.stateUpdater;
        taskBuffer.dispatch(runnable, SchedulerConstants.nonBlockingContext, true);
    }
}
