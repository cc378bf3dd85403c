/*
 * Holds suspended state for rebuilding the retry deadline after process start. A scheduler slot,
 * an object slot and a long keep values across suspension, next to label and the resumed result.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunCadenceUploadScheduler", f = "RunCadenceUploadScheduler.kt", l = {550}, m = "rebuildRetryDeadlineAfterProcessStart")
public final class RetryDeadlineRebuildContinuation extends ContinuationImpl {
    public RunCadenceUploadScheduler L$0;
    public Object L$1;
    public long J$0;
    public int label;
    public Object result;
    public final RunCadenceUploadScheduler this$0;

    public RetryDeadlineRebuildContinuation(final RunCadenceUploadScheduler runCadenceUploadScheduler, final Continuation<? super RetryDeadlineRebuildContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = runCadenceUploadScheduler;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resuming calls rescheduleRetry with zero, null and this object, and returns its result
        // or suspension marker unchanged.
        return this.this$0.rescheduleRetry(0L, null, this);
    }
}
