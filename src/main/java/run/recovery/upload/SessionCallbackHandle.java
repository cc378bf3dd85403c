/*
 * Undoes one success subscription. close first cancels the observer job so it stops delivering,
 * then removes the callback from the session's success set under the scheduler lock, and drops the
 * set once it is empty.
 */
package run.recovery.upload;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;
import run.recovery.store.DeliveryDepth;

public final class SessionCallbackHandle implements AutoCloseable {
    public final Function1<DeliveryDepth, Unit> callback;
    public final Job job;
    public final String sessionId;
    public final RunCadenceUploadScheduler scheduler;

    public SessionCallbackHandle(final Job job, final RunCadenceUploadScheduler scheduler, final String sessionId, final Function1 callback) {
        this.job = job;
        this.scheduler = scheduler;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void close() {
        // Cancelling a job that has finished or is already cancelled has no effect, so a second
        // close changes nothing.
        this.job.cancel(null);
        final RunCadenceUploadScheduler scheduler = this.scheduler;
        synchronized (scheduler.lock) {
            final Set<Function1<DeliveryDepth, Unit>> set = scheduler.successListeners.get(this.sessionId);
            if (set != null) {
                set.remove(this.callback);
                if (set.isEmpty()) {
                    scheduler.successListeners.remove(this.sessionId);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
