/*
 * Suspension state for ApplicationRunActiveRecovery.recoverUserPausedValidatedInternal. It keeps
 * the recovery object, an argument, a value, the active state and the session across suspension
 * points. On resume it stores the result and calls the static method again, passing null for the
 * three ordinary arguments and itself as the continuation.
 */
package run.recovery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import run.recovery.RunActiveState;
import run.recovery.store.RunRecoverySession;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.ApplicationRunActiveRecovery", f = "ApplicationRunActiveRecovery.kt", l = {1759, 1778, 1800, 1835}, m = "recoverUserPausedValidatedInternal")
public final class RecoverUserPausedValidatedContinuation extends ContinuationImpl {
    public final ApplicationRunActiveRecovery recovery;
    public ApplicationRunActiveRecovery savedRecovery;
    public Object savedArgument;
    public Object savedValue;
    public RunActiveState activeState;
    public RunRecoverySession session;
    public Object result;
    public int label;

    public RecoverUserPausedValidatedContinuation(ApplicationRunActiveRecovery applicationRunActiveRecovery, Continuation<? super RecoverUserPausedValidatedContinuation> continuation) {
        super((Continuation) continuation);
        this.recovery = applicationRunActiveRecovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit, so the step number in the low bits
        // survives; a label of 2 keeps 2 in its low bits.
        this.label |= Integer.MIN_VALUE;
        return ApplicationRunActiveRecovery.recoverUserPausedValidatedInternal(this.recovery, null, null, null, this);
    }
}
