/*
 * Holds the suspended state of RunSessionEngine's loadActiveForTerminalTransition coroutine, with
 * two untyped slots, a terminal owner, the resume value and a state label. On resume it flags the
 * label and calls loadActiveForTerminalRecovery on the engine with itself, so that method
 * continues from the saved state.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import run.recovery.store.RunTerminalOwner;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {3844, 3847, 3848}, m = "loadActiveForTerminalTransition")
public final class LoadActiveForTerminalContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    // terminalOwner keeps the owner value across the three suspension points listed in the
    // metadata.
    public RunTerminalOwner terminalOwner;
    public Object result;
    public int label;
    public final RunSessionEngine engine;

    public LoadActiveForTerminalContinuation(RunSessionEngine runSessionEngine, Continuation<? super LoadActiveForTerminalContinuation> continuation) {
        super((Continuation) continuation);
        this.engine = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so the re-entered method reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return this.engine.loadActiveForTerminalRecovery(this);
    }
}
