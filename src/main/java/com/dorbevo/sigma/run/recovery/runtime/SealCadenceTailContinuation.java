package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

/**
 * Saved state for sealCadenceTail; session survives its one suspension point.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = 3633, m = "sealCadenceTail")
public final class SealCadenceTailContinuation extends ContinuationImpl {
    public RunRecoverySession session;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public SealCadenceTailContinuation(RunSessionEngine runSessionEngine, Continuation<? super SealCadenceTailContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit marks a resumption, so sealCadenceTail continues from this frame.
        this.label |= Integer.MIN_VALUE;
        // The engine's cadence tail step is handoffCadence: it waits for the last handoff, then hands the session's cadence on.
        return this.engine.handoffCadence(this.session, this);
    }
}
