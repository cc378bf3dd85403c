/*
 * Keeps the key, epoch, deadline, scheduler and job of a suspended drain between suspension points
 * on a RunGpsUploadScheduler.
 */
package run.recovery.upload;

import kotlinx.coroutines.Job;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunGpsUploadScheduler", f = "RunGpsUploadScheduler.kt", l = 135, m = "runDrainWorker")
public final class RunDrainState extends ContinuationImpl {
    public Object key;
    public long epoch, deadline;
    public RunGpsUploadScheduler drainScheduler;
    public Job job;
    public Object result;
    public int label;
    public final RunGpsUploadScheduler scheduler;
    public RunDrainState(RunGpsUploadScheduler s, Continuation<? super RunDrainState> c) { super((Continuation) c); scheduler = s; }
    /**
     * Saves the resumed value and sets the sign bit of label to mark a resumption, then re-enters
     * drainUntilBlockedForEpoch with this object as continuation.
     */
    @Override public final Object invokeSuspend(Object r) { result = r; label |= Integer.MIN_VALUE; return scheduler.drainUntilBlockedForEpoch(0L, null, false, this); }
}
