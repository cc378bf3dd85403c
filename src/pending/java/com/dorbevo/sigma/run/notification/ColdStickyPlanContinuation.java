/*
 * Saved suspension frame for ApplicationRegistryRunServiceRuntimeBridge.applyColdStickyPlan. The
 * L$ fields keep the bridge, a ClaimHandle and one more value across its suspension points, and
 * label keeps the resume state.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.notification.ApplicationRegistryRunServiceRuntimeBridge", f = "RunServiceRuntimeBridge.kt", l = {828, 839}, m = "applyColdStickyPlan")
public final class ColdStickyPlanContinuation extends ContinuationImpl {
    public ApplicationRegistryRunServiceRuntimeBridge L$0;
    public ClaimHandle L$1;
    public Object L$2;
    public int label;
    public final ApplicationRegistryRunServiceRuntimeBridge bridge;
    public Object result;


    public ColdStickyPlanContinuation(ApplicationRegistryRunServiceRuntimeBridge bridge, Continuation<? super ColdStickyPlanContinuation> continuation) {
        super((Continuation) continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption rather than a fresh call; the re-entry passes
        // null arguments because the saved state travels in this frame.
        this.label |= Integer.MIN_VALUE;
        // No target: ApplicationRegistryRunServiceRuntimeBridge (its .kt) no longer has applyColdStickyPlan; the suspend function this frame belongs to is gone.
        return ApplicationRegistryRunServiceRuntimeBridge.applyColdStickyPlan(this.bridge, null, null, null, this);
    }
}
