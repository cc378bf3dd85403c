/*
 * Holds the suspended state of RunSessionEngine's failClosePause step: the engine and session, a
 * pending value, an attempt count and a paused flag kept across suspensions, and the last resume
 * result with its label.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

/**
 * Ties this frame to its Kotlin source method, so stack traces and debuggers can name it.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {3467, 3469, 3474, 3476}, m = "failClosePause")
public final class FailClosePauseContinuation extends ContinuationImpl {
    public RunSessionEngine sessionEngine;
    public RunRecoverySession session;
    public Object pending;
    public int attempt;
    public boolean paused;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public FailClosePauseContinuation(RunSessionEngine runSessionEngine, Continuation<? super FailClosePauseContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of label marks a resume, not a fresh call.
        this.label |= Integer.MIN_VALUE;
        // was RunSessionEngine.failClosePause(engine, null, null, null, null, this): RunSessionEngine.kt has no fail-close pause step, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
