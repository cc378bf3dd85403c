/*
 * Holds the suspended state of RunSessionEngine's repairPreparedStartHostFailureInsideActor: the
 * failure guard and the engine kept across suspensions, plus the resume result and label.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {551, 561}, m = "repairPreparedStartHostFailureInsideActor")
public final class RepairStartHostFailureContinuation extends ContinuationImpl {
    public RunPreparedStartHostFailureGuard state;
    public RunSessionEngine sessionEngine;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public RepairStartHostFailureContinuation(RunSessionEngine runSessionEngine, Continuation<? super RepairStartHostFailureContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit marks this call as a resume.
        this.label |= Integer.MIN_VALUE;
        // Calls the engine again with the saved guard and this frame, so the repair continues
        // where it suspended.
        return this.engine.repairPreparedStartHostFailure(this.state, this);
    }
}
