/*
 * Continuation frame for a suspend method of HistoryTrailFragment. It keeps the fragment and a
 * stopped result across a suspension point, and when resumed it stores the result and calls the
 * method again, passing itself.
 */
package com.dorbevo.sigma.run.fragment;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.fragment.HistoryTrailFragment", f = "HistoryTrailFragment.kt", l = {974}, m = "finalizeDurableRecoveryAfterServerEnd")
public final class FinalizeDurableRecoveryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public HistoryTrailFragment L$0;
    // Saved across the suspension so the method can read it back when it resumes.
    public HistoryTrailFragment.StopResult.Stopped L$1;
    public int label;
    public Object result;
    public final HistoryTrailFragment this$0;

    public FinalizeDurableRecoveryContinuation(HistoryTrailFragment historyTrailFragment, kotlin.coroutines.Continuation<? super FinalizeDurableRecoveryContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.this$0 = historyTrailFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells the re-entered method that it is resuming this frame
        // rather than starting a new call.
        this.label |= Integer.MIN_VALUE;
        // No target: HistoryTrailFragment (its .kt) no longer has finalizeDurableRecoveryAfterServerEnd; the suspend function this frame belongs to is gone.
        return HistoryTrailFragment.finalizeDurableRecoveryAfterServerEnd(this.this$0, null, null, this);
    }
}
