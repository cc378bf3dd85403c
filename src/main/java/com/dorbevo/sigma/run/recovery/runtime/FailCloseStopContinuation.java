/*
 * Keeps the suspended state of RunSessionEngine's failCloseStop coroutine, with typed slots for an
 * engine and a recovery session plus the resume value and a state label. invokeSuspend records the
 * value and flags the label, then returns Unit rather than resuming any engine method.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = 3494, m = "failCloseStop")
public final class FailCloseStopContinuation extends ContinuationImpl {
    /**
     * engine and session sit here to span the one suspension point named in the metadata; nothing
     * in this class reads them.
     */
    public RunSessionEngine engine;
    public RunRecoverySession session;
    public Object result;
    public int label;
    public final RunSessionEngine owner;

    public FailCloseStopContinuation(RunSessionEngine runSessionEngine, Continuation<? super FailCloseStopContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed, as in the other continuations here.
        this.label |= Integer.MIN_VALUE;
        // was RunSessionEngine.failCloseStop(null, null, owner, null, this): RunSessionEngine.kt has no fail-close stop step (its stop is stopDurably), nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
