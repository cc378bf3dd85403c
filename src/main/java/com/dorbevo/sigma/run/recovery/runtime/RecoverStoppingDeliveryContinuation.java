/*
 * Holds the suspended state of RedMapRunTrackRuntime's recoverStoppingDelivery step: a cursor, a
 * pending value, the session, an owner, the delivery and a mutex kept across suspensions, and the
 * last resume result with its label.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

/**
 * Ties this frame to its Kotlin source method, so it can be named in stack traces.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RedMapRunTrackRuntime", f = "RedMapRunTrackRuntime.kt", l = {564, 303, 304, 309}, m = "recoverStoppingDelivery")
public final class RecoverStoppingDeliveryContinuation extends ContinuationImpl {
    public Object cursor;
    public Object pending;
    public RunRecoverySession session;
    public Object owner;
    public Object delivery;
    // The mutex is kept in the frame so it can still be released after the step resumes.
    public kotlinx.coroutines.sync.Mutex mutex;
    public Object result;
    public int label;
    public final RedMapRunTrackRuntime runtime;

    public RecoverStoppingDeliveryContinuation(RedMapRunTrackRuntime redMapRunTrackRuntime, Continuation<? super RecoverStoppingDeliveryContinuation> continuation) {
        super((Continuation) continuation);
        this.runtime = redMapRunTrackRuntime;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of label marks this frame as being resumed.
        this.label |= Integer.MIN_VALUE;
        // was runtime.recoverStoppingDelivery(null, null, null, null, this): RedMapRunTrackRuntime.kt holds only its track, lock and failure, no stopping delivery, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
