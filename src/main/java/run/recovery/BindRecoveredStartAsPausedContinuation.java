/*
 * Suspension state for ApplicationRunActiveRecovery.bindRecoveredStartAsPaused, keeping the
 * evidence, the spec and a saved value across its suspension points. On resume it records the
 * result, sets the top bit of label and calls the static method again, passing null for both
 * ordinary arguments and itself as the continuation. The state it needs therefore has to come from
 * these fields.
 */
package run.recovery;

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import run.recovery.store.RunStartBindUncertainEvidence;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.ApplicationRunActiveRecovery", f = "ApplicationRunActiveRecovery.kt", l = {1470, 1477}, m = "bindRecoveredStartAsPaused")
public final class BindRecoveredStartAsPausedContinuation extends ContinuationImpl {
    public final ApplicationRunActiveRecovery recovery;
    public Object savedValue;
    public RunStartBindUncertainEvidence evidence;
    public AcquisitionSpec spec;
    public Object result;
    public int label;

    public BindRecoveredStartAsPausedContinuation(ApplicationRunActiveRecovery applicationRunActiveRecovery, Continuation<? super BindRecoveredStartAsPausedContinuation> continuation) {
        super((Continuation) continuation);
        this.recovery = applicationRunActiveRecovery;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ApplicationRunActiveRecovery.bindRecoveredStartAsPaused(this.recovery, null, null, this);
    }
}
