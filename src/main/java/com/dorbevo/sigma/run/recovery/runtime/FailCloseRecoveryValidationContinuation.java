/*
 * Holds the suspended state of RunSessionEngine's failCloseRecoveryValidation coroutine: five
 * untyped slots for values kept across suspension, the last resume value and a state label. Its
 * invokeSuspend stores the resume value and flags the label, then completes with Unit without
 * calling back into the owner.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.runtime.RunSessionEngine", f = "RunSessionEngine.kt", l = {3419, 3422, 3425, 3429, 3435, 3444}, m = "failCloseRecoveryValidation")
public final class FailCloseRecoveryValidationContinuation extends ContinuationImpl {
    // L$0 to L$4 are untyped slots for locals that must survive a suspension; nothing in this
    // class reads or writes them.
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public Object result;
    public int label;
    public final RunSessionEngine owner;

    public FailCloseRecoveryValidationContinuation(RunSessionEngine runSessionEngine, Continuation<? super FailCloseRecoveryValidationContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = runSessionEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the label as a resumption, following the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        // was RunSessionEngine.failCloseRecoveryValidation(owner, null x5, this): RunSessionEngine.kt has no recovery-validation fail-close step, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
