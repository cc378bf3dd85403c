/*
 * Keeps the locals and resume position of a suspended drainUntilBlockedForEpoch call on a
 * RunGpsUploadScheduler between its suspension points.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunGpsUploadScheduler", f = "RunGpsUploadScheduler.kt", l = {488, 173}, m = "drainUntilBlockedForEpoch")
public final class DrainForEpochState extends ContinuationImpl {
    public long epoch;
    public kotlinx.coroutines.sync.Mutex state;
    public Object cursor, batch;
    public Object result;
    public int label;
    public final RunGpsUploadScheduler scheduler;
    public DrainForEpochState(RunGpsUploadScheduler s, Continuation<? super DrainForEpochState> c) { super((Continuation) c); scheduler = s; }
    // Saves the resumed value and sets the sign bit of label so the scheduler method treats the
    // call as a resumption and reuses this object, then re-enters it with this object as
    // continuation.
    @Override public final Object invokeSuspend(Object r) { result = r; label |= Integer.MIN_VALUE; return scheduler.drainUntilBlockedForEpoch(0L, null, false, this); }
}
