/*
 * Undoes one failure-listener registration. close takes the scheduler's lock, removes this
 * callback from its session's set, and removes the set from the map once it is empty, so no empty
 * entries remain.
 */
package run.recovery.upload;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorCallbackHandle implements AutoCloseable {
    public final Function1 callback;
    public final String sessionId;
    public final RunCadenceUploadScheduler scheduler;

    public ErrorCallbackHandle(final RunCadenceUploadScheduler scheduler, final String sessionId, final UploadFailureListener callback) {
        this.scheduler = scheduler;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void close() {
        final RunCadenceUploadScheduler scheduler = this.scheduler;
        synchronized (scheduler.lock) {
            final Set<Function1<Throwable, Unit>> set = scheduler.failureListeners.get(this.sessionId);
            // A missing set, for example after a second close, is skipped without error.
            if (set != null) {
                set.remove(this.callback);
                if (set.isEmpty()) {
                    scheduler.failureListeners.remove(this.sessionId);
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
