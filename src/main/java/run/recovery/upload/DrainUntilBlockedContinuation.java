/*
 * Holds suspended state for the scheduler's drain loop as a ContinuationImpl. Two object slots, a
 * Mutex slot, a boolean and a long keep values across suspension, next to label and the resumed
 * result.
 */
package run.recovery.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.recovery.upload.RunCadenceUploadScheduler", f = "RunCadenceUploadScheduler.kt", l = {627, 185, 188}, m = "drainUntilBlocked")
public final class DrainUntilBlockedContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public kotlinx.coroutines.sync.Mutex L$2;
    public boolean Z$0;
    public long J$0;
    public int label;
    public Object result;
    public final RunCadenceUploadScheduler this$0;

    public DrainUntilBlockedContinuation(final RunCadenceUploadScheduler runCadenceUploadScheduler, final Continuation<? super DrainUntilBlockedContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = runCadenceUploadScheduler;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit is set on label and the low bits are kept.
        this.label |= Integer.MIN_VALUE;
        // Resuming re-enters drainSession with a null id, a false flag and this object as the
        // continuation. Whatever drainSession returns, including a new suspension marker, is
        // handed back.
        return this.this$0.drainSession(null, false, this);
    }
}
