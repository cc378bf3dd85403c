/*
 * Saved suspension frame for ApplicationRegistryRunServiceRuntimeBridge.localRecoveryEligibility,
 * with a single suspension point. Only the bridge is kept in L$0, alongside the label state and
 * the resume result.
 */
package com.dorbevo.sigma.run.notification;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.notification.ApplicationRegistryRunServiceRuntimeBridge", f = "RunServiceRuntimeBridge.kt", l = 1069, m = "localRecoveryEligibility")
public final class LocalRecoveryEligibilityContinuation extends ContinuationImpl {
    public ApplicationRegistryRunServiceRuntimeBridge L$0;
    public int label;
    public final ApplicationRegistryRunServiceRuntimeBridge bridge;
    public Object result;


    public LocalRecoveryEligibilityContinuation(ApplicationRegistryRunServiceRuntimeBridge bridge, Continuation<? super LocalRecoveryEligibilityContinuation> continuation) {
        super((Continuation) continuation);
        this.bridge = bridge;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks a resumption rather than a fresh call; the re-entry passes a
        // null argument because the saved state travels in this frame.
        this.label |= Integer.MIN_VALUE;
        // No target: ApplicationRegistryRunServiceRuntimeBridge (its .kt) no longer has localRecoveryEligibility; the suspend function this frame belongs to is gone.
        return ApplicationRegistryRunServiceRuntimeBridge.localRecoveryEligibility(this.bridge, null, this);
    }
}
