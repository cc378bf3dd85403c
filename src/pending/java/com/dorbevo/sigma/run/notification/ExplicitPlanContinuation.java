/*
 * Saved suspension frame for ApplicationRegistryRunServiceRuntimeBridge.applyExplicitPlan. The L$
 * fields keep the bridge, a RecoveryCandidate.Explicit, a ClaimHandle and one more value across
 * its suspension points, and label keeps the resume state.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.notification.ApplicationRegistryRunServiceRuntimeBridge", f = "RunServiceRuntimeBridge.kt", l = {747, 756}, m = "applyExplicitPlan")
public final class ExplicitPlanContinuation extends ContinuationImpl {
    public ApplicationRegistryRunServiceRuntimeBridge L$0;
    public RecoveryCandidate.Explicit L$1;
    public ClaimHandle L$2;
    public Object L$3;
    public int label;
    public final ApplicationRegistryRunServiceRuntimeBridge bridge;
    public Object result;


    public ExplicitPlanContinuation(ApplicationRegistryRunServiceRuntimeBridge bridge, Continuation<? super ExplicitPlanContinuation> continuation) {
        super((Continuation) continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption rather than a fresh call; the re-entry passes
        // null arguments because the saved state travels in this frame.
        this.label |= Integer.MIN_VALUE;
        // No target: ApplicationRegistryRunServiceRuntimeBridge (its .kt) no longer has applyExplicitPlan; the suspend function this frame belongs to is gone.
        return ApplicationRegistryRunServiceRuntimeBridge.applyExplicitPlan(this.bridge, null, null, null, null, this);
    }
}
