/*
 * Adapts RunCadenceUploadScheduler to the UploadScheduler contract, working directly on the
 * scheduler's lock, closed flag, listener maps and epoch map, and forwarding the other calls. Both
 * listener registrations run under scheduler.lock and throw once the scheduler is closed. Each
 * returns a handle whose close removes that listener again. Subscribing also captures the
 * session's epoch and launches a coroutine on the scheduler's scope to deliver the first depth.
 * lockRun forgets the session before it drains it.
 */
package run.recovery.upload;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlinx.coroutines.Job;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import run.recovery.store.DeliveryDepth;

/**
 * Adapter exposing the cadence scheduler through the upload scheduler contract.
 */
public final class CadenceSessionFacade implements UploadScheduler {
    /**
     * The handles this class returns keep the same scheduler and synchronize on its lock.
     */
    public final RunCadenceUploadScheduler scheduler;

    public CadenceSessionFacade(final RunCadenceUploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public ErrorCallbackHandle schedule(final String sessionId, final UploadFailureListener onFailure) {
        // The closed check and the insert happen in one lock hold, so the check is still true when
        // the listener is stored.
        synchronized (scheduler.lock) {
            if (scheduler.closed) {
                throw new IllegalStateException("Cadence scheduler is closed");
            }
            Set<Function1<Throwable, Unit>> set = scheduler.failureListeners.get(sessionId);
            // Each session's set is created on first use. A LinkedHashSet keeps registration order
            // and ignores a second add of the same listener.
            if (set == null) {
                set = new LinkedHashSet<Function1<Throwable, Unit>>();
                scheduler.failureListeners.put(sessionId, set);
            }
            set.add((Function1<Throwable, Unit>)onFailure);
        }
        // The handle is built after the lock is released. Closing it removes this exact listener
        // object from the session's failure set.
        return new ErrorCallbackHandle(scheduler, sessionId, onFailure);
    }

    @Override
    public Object loadRunState(final String sessionId, final Continuation<? super DeliveryDepth> continuation) {
        return scheduler.reconcileAfterProcessStart(sessionId, continuation);
    }

    @Override
    public Object lockRun(final String sessionId, final Continuation<? super DeliveryDepth> block) {
        // A blank id is rejected before forgetSession runs, so no scheduler state is touched.
        if (StringsKt.isBlank((CharSequence)sessionId)) {
            throw new IllegalArgumentException("Cadence client session id is required");
        }
        scheduler.forgetSession(sessionId);
        // The drain's result, a DeliveryDepth or a suspension marker, is passed back unchanged.
        return scheduler.drainSession(sessionId, true, block);
    }

    @Override
    public SessionCallbackHandle subscribe(final String sessionId, final Function1 callback) {
        if (StringsKt.isBlank((CharSequence)sessionId)) {
            throw new IllegalArgumentException("Cadence client session id is required");
        }
        // The epoch is read inside the lock, so the observer gets the value seen when the callback
        // was registered.
        final long sessionEpoch;
        synchronized (scheduler.lock) {
            if (scheduler.closed) {
                throw new IllegalStateException("Cadence scheduler is closed");
            }
            Set<Function1<DeliveryDepth, Unit>> set = scheduler.successListeners.get(sessionId);
            if (set == null) {
                set = new LinkedHashSet<Function1<DeliveryDepth, Unit>>();
                scheduler.successListeners.put(sessionId, set);
            }
            set.add((Function1<DeliveryDepth, Unit>)callback);
            Long value = scheduler.sessionEpochs.get(sessionId);
            // A session with no epoch yet is given 0, and that value is stored as well as used.
            if (value == null) {
                value = 0L;
                scheduler.sessionEpochs.put(sessionId, value);
            }
            sessionEpoch = (long)value;
        }
        // The job is launched after the lock is released, on the scheduler's scope with default
        // start. It runs ObserveDepthInitial with the scheduler, id and epoch captured above.
        final Job launch = kotlinx.coroutines.BuildersKt.launch(scheduler.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new ObserveDepthInitial(scheduler, sessionId, sessionEpoch).run(continuation));
        // Closing this handle cancels the job and removes the callback.
        return new SessionCallbackHandle(launch, scheduler, sessionId, callback);
    }

    @Override
    public Job connect(final String s) {
        // Maps connect to requestDrain and returns its Job without waiting for it.
        return scheduler.requestDrain(s);
    }

    @Override
    public void cancel(final String s) {
        scheduler.cancel(s);
    }

    @Override
    public void close() {
        scheduler.close();
    }
}
