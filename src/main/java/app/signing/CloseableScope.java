/*
 * Coroutine scope that can be closed. Its context combines a supervisor job, the given dispatcher
 * and an AppExceptionHandler, so one child's failure leaves its siblings running and uncaught
 * errors are logged. Closing cancels each child job present at that moment and keeps the
 * supervisor active, so the scope can still launch coroutines after close.
 */
package app.signing;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import kotlin.sequences.Sequence;

import java.io.Closeable;
import java.util.Iterator;

public final class CloseableScope implements CoroutineScope, Closeable {
    public final CoroutineContext context;

    public CloseableScope(CoroutineDispatcher dispatcher) {
        context = SupervisorKt.SupervisorJob(null).plus(dispatcher).plus(new AppExceptionHandler());
    }

    @Override
    public void close() {
        CoroutineContext context = this.context;
        // The constructor always puts a SupervisorJob into the context, so this lookup finds it.
        Job job = context.get(Job.Key);
        if (job != null) {
            // Cancels the children of the scope's job, not the job itself.
            Sequence<Job> children = job.getChildren();
            if (children != null) {
                Iterator<Job> iterator = children.iterator();
                while (iterator.hasNext()) {
                    Job child = iterator.next();
                    child.cancel(null);
                }
            }
        }
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }
}
