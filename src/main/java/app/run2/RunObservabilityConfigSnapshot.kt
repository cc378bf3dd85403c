/*
 * Holds the run observability feature flags and answers whether each event kind is enabled, with
 * the master flag and the flow APM flag together gating the others.
 */
package app.run2

data class RunObservabilityConfigSnapshot(
    val version: String = "local-default-v1", private val runObservabilityEnabled: Boolean = false,
    val runFlowApmEnabled: Boolean = false, private val runCollectionHealthEnabled: Boolean = false,
    private val runBackgroundHeartbeatEnabled: Boolean = false, val runTerminalReconcileEnabled: Boolean = false
) {
    /**
     * The flag keys are listed in the same order as the constructor's boolean parameters.
     */
    companion object { val observabilityFlags = listOf("run_observability_enabled", "run_flow_apm_enabled", "run_collection_health_enabled", "run_background_heartbeat_enabled", "run_terminal_reconcile_enabled") }
    /**
     * Collection anomalies and heartbeats need their own flag on top of the master gate, while
     * every other event kind needs only the gate; runTerminalReconcileEnabled is exposed as it is,
     * without the gate.
     */
    internal fun isEnabledFor(kind: RunEvent): Boolean = when (kind) {
        RunEvent.COLLECTION_ANOMALY -> isCollectionHealthEnabled
        RunEvent.BACKGROUND_HEARTBEAT -> isBackgroundHeartbeatEnabled
        else -> isRunObservabilityEnabled
    }
    /**
     * Both flags must be true; for example, runObservabilityEnabled true with runFlowApmEnabled
     * false turns off every gated property below, even one whose own flag is true.
     */
    val isRunObservabilityEnabled: Boolean get() = runObservabilityEnabled && runFlowApmEnabled
    val isCollectionHealthEnabled: Boolean get() = isRunObservabilityEnabled && runCollectionHealthEnabled
    val isBackgroundHeartbeatEnabled: Boolean get() = isRunObservabilityEnabled && runBackgroundHeartbeatEnabled
}
