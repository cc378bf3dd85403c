/*
 * Holds suspended state for the scheduler's containStorageFailure step as a ContinuationImpl. The
 * scheduler slot, the object slot and the long keep values across suspension, label is the state
 * field, and result holds the value it resumed with.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunCadenceUploadScheduler", f = "RunCadenceUploadScheduler.kt", l = {146}, m = "containStorageFailure")
public final class ContainStorageFailureContinuation extends ContinuationImpl {
    public RunCadenceUploadScheduler L$0;
    public Object L$1;
    public long J$0;
    public int label;
    public Object result;
    public final RunCadenceUploadScheduler this$0;

    public ContainStorageFailureContinuation(final RunCadenceUploadScheduler runCadenceUploadScheduler, final Continuation<? super ContainStorageFailureContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = runCadenceUploadScheduler;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit of label is set and the low bits are kept. invokeSuspend then returns Unit
        // at once, so resuming this object runs no further step.
        this.label |= Integer.MIN_VALUE;
        // was RunCadenceUploadScheduler.containStorageFailure(this$0, null, 0L, null, this): RunCadenceUploadScheduler.kt has no storage-failure containment step, nothing to resume.
        return kotlin.Unit.INSTANCE;
    }
}
