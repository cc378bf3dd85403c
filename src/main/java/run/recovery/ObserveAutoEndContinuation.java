/*
 * Suspension state for RunHomeRecoveryObserver.observeAutoEnd, keeping the observer, an identity
 * and a long value across suspension. On resume it stores the result, sets the top bit of label
 * and calls observeAutoEnd again, passing null for its three ordinary arguments and itself as the
 * continuation.
 */
package run.recovery;

import app.recovery.RunRecoveryRawIdentity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.RunHomeRecoveryObserver", f = "ApplicationRunActiveRecovery.kt", l = 930, m = "observeAutoEnd")
public final class ObserveAutoEndContinuation extends ContinuationImpl {
    public final RunHomeRecoveryObserver observer;
    public RunHomeRecoveryObserver savedObserver;
    public RunRecoveryRawIdentity identity;
    public long savedValue;
    public Object result;
    public int label;

    public ObserveAutoEndContinuation(RunHomeRecoveryObserver runHomeRecoveryObserver, Continuation<? super ObserveAutoEndContinuation> continuation) {
        super((Continuation) continuation);
        this.observer = runHomeRecoveryObserver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.observer.observeAutoEnd(null, null, null, this);
    }
}
