/*
 * Saved suspension frame for ApplicationRegistryRunServiceRuntimeBridge.applyExistingStickyPlan.
 * The L$ fields keep the bridge, a RecoveryCandidate.ExistingCandidate, a ClaimHandle and one more
 * value across its suspension points, and label keeps the resume state.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.notification.ApplicationRegistryRunServiceRuntimeBridge", f = "RunServiceRuntimeBridge.kt", l = {771, 779}, m = "applyExistingStickyPlan")
public final class ExistingStickyPlanContinuation extends ContinuationImpl {
    public ApplicationRegistryRunServiceRuntimeBridge L$0;
    public RecoveryCandidate.ExistingCandidate L$1;
    public ClaimHandle L$2;
    public Object L$3;
    public int label;
    public final ApplicationRegistryRunServiceRuntimeBridge bridge;
    public Object result;


    public ExistingStickyPlanContinuation(ApplicationRegistryRunServiceRuntimeBridge bridge, Continuation<? super ExistingStickyPlanContinuation> continuation) {
        super((Continuation) continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption rather than a fresh call; the re-entry passes
        // null arguments because the saved state travels in this frame.
        this.label |= Integer.MIN_VALUE;
        // No target: ApplicationRegistryRunServiceRuntimeBridge (its .kt) no longer has applyExistingStickyPlan; the suspend function this frame belongs to is gone.
        return ApplicationRegistryRunServiceRuntimeBridge.applyExistingStickyPlan(this.bridge, null, null, null, null, this);
    }
}
