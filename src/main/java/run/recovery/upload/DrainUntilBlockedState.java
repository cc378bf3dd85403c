/*
 * Keeps the mutex, cursor, batch, deadline and drained flag of a suspended drainUntilBlocked call
 * on a RunGpsUploadScheduler between its suspension points.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunGpsUploadScheduler", f = "RunGpsUploadScheduler.kt", l = {496, 229,
        232}, m = "drainUntilBlocked")
public final class DrainUntilBlockedState extends ContinuationImpl {
    public kotlinx.coroutines.sync.Mutex state;
    public Object cursor, batch;
    public long deadline;
    public boolean drained;
    public Object result;
    public int label;
    public final RunGpsUploadScheduler scheduler;
    public DrainUntilBlockedState(RunGpsUploadScheduler s, Continuation<? super DrainUntilBlockedState> c) { super((Continuation) c); scheduler = s; }
    // Saves the resumed value and sets the sign bit of label so drainUntilBlocked treats the call
    // as a resumption and reuses this object, then re-enters it with this object as continuation.
    @Override public final Object invokeSuspend(Object r) { result = r; label |= Integer.MIN_VALUE; return scheduler.drainUntilBlocked(null, false, this); }
}
