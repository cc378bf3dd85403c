/*
 * Holds the suspended state of RunSessionEngine's failCloseAfterSource step: the engine and
 * session kept across suspensions, a pending value, the last resume result and the label that
 * marks where to continue.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunRecoverySession;

/**
 * Ties this frame to its Kotlin source method, so stack traces and debuggers can name it.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {3402, 3405, 3407}, m = "failCloseAfterSource")
public final class FailCloseAfterSourceContinuation extends ContinuationImpl {
    public RunSessionEngine sessionEngine;
    public RunRecoverySession session;
    public Object pending;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public FailCloseAfterSourceContinuation(RunSessionEngine runSessionEngine, Continuation<? super FailCloseAfterSourceContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Setting the sign bit of label marks this frame as resumed rather than newly created,
        // which is how Kotlin suspend state machines tell the two cases apart.
        this.label |= Integer.MIN_VALUE;
        // was RunSessionEngine.failCloseAfterSource(engine, null, null, null, null, this): RunSessionEngine.kt has no fail-close-after-source step, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
