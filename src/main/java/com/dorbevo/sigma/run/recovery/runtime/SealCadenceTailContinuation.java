/*
 * Holds the suspended state of RunSessionEngine's sealCadenceTail: the session kept across a
 * suspension, the resume result and the label.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

/**
 * Names the Kotlin source method for this frame, for stack traces.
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
        // The sign bit of label marks this call as a resume.
        this.label |= Integer.MIN_VALUE;
        // Nothing builds this frame: the engine step it resumed (sealCadenceTail) is in no file, so it resumes handoffCadence to compile.
        return this.engine.handoffCadence(this.session, this);
    }
}
