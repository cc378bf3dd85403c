/*
 * Holds the suspended state of RunSessionEngine's restoreInsideActor: the engine kept across
 * suspensions, the resume result and the label of the point to continue from.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {531, 533}, m = "restoreInsideActor")
public final class RestoreInsideActorContinuation extends ContinuationImpl {
    public RunSessionEngine sessionEngine;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public RestoreInsideActorContinuation(RunSessionEngine runSessionEngine, Continuation<? super RestoreInsideActorContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of label marks a resume.
        this.label |= Integer.MIN_VALUE;
        // Passing this frame lets restoreInsideActor continue from the saved label instead of
        // starting over.
        return this.engine.restoreInsideActor(this);
    }
}
