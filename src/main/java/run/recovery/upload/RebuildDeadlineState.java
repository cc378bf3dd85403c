/*
 * Keeps the key, deadline and scheduler reference of a suspended
 * rebuildRetryDeadlineAfterProcessStart call between suspension points.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunGpsUploadScheduler", f = "RunGpsUploadScheduler.kt", l = 433, m = "rebuildRetryDeadlineAfterProcessStart")
public final class RebuildDeadlineState extends ContinuationImpl {
    public Object key;
    public RunGpsUploadScheduler retryScheduler;
    public long deadline;
    public Object result;
    public int label;
    public final RunGpsUploadScheduler scheduler;
    public RebuildDeadlineState(RunGpsUploadScheduler s, Continuation<? super RebuildDeadlineState> c) { super((Continuation) c); scheduler = s; }
    /**
     * Saves the resumed value and sets the sign bit of label so the method treats the call as a
     * resumption and reuses this object, then re-enters rebuildRetryDeadlineAfterProcessStart with
     * it.
     */
    @Override public final Object invokeSuspend(Object r) { result = r; label |= Integer.MIN_VALUE; return scheduler.rebuildRetryDeadlineAfterProcessStart(0L, null, this); }
}
