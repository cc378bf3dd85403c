package com.dorbevo.sigma.run.fragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec;

/**
 * Resume point for HistoryTrailFragment.stopDurableRecoveryBeforeServerEndOnNewRoute, which
 * re-enters with null and this continuation.
 */
@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.HistoryTrailFragment", f = "HistoryTrailFragment.kt", l = 943, m = "stopDurableRecoveryBeforeServerEndOnNewRoute")
public final class StopDurableRecoveryContinuation extends ContinuationImpl {
    public HistoryTrailFragment fragment;
    public AcquisitionSpec recoveryRun;
    public Object result;
    public int stateBits;
    public final HistoryTrailFragment this$0;

    public StopDurableRecoveryContinuation(HistoryTrailFragment historyTrailFragment, Continuation<? super StopDurableRecoveryContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = historyTrailFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value must be stored before re-entering, because the call reads its progress
        // from this object.
        this.result = obj;
        // Sign bit marks that this continuation is being resumed.
        this.stateBits |= Integer.MIN_VALUE;
        // No target: HistoryTrailFragment (its .kt) no longer has stopDurableRecoveryBeforeServerEndOnNewRoute; the suspend function this frame belongs to is gone.
        return HistoryTrailFragment.stopDurableRecoveryBeforeServerEndOnNewRoute(this.this$0, null, this);
    }
}
