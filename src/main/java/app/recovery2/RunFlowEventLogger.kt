/*
 * Sends one run-flow tracking event when invoked, but only if the manager's current session still
 * equals the flowId captured at construction. It merges fixed contract fields, the stored metadata
 * and the context with fields computed from timestampMs. It then dispatches the envelope through
 * the manager's tracker with the context's config.
 */
package app.recovery2

import app.run2.MetricKey
import app.run2.RunEvent
import app.run2.RunRecoveryContext
import tracking.EventEnvelope

internal class RunFlowEventLogger(
    private val flow: RecoveryManager,
    private val flowId: String,
    private val eventName: RunEvent,
    private val metadata: RunFlowEventMetadata,
    private val context: RunRecoveryContext,
    private val metadataProvider: (Long) -> Map<MetricKey, Any?>,
    private val timestampMs: Long,
) : () -> Unit {
    override fun invoke() {
        if (flow.currentSessionId() != this.flowId) {
            return
        }
        // Each plus lets later maps overwrite earlier keys. So a provider entry for a fixed key
        // such as EVENT_ID replaces the fixed value, and NOTE_ID from the context overrides any
        // earlier NOTE_ID.
        val metadata = mapOf(
            MetricKey.EVENT_ID to this.metadata.eventId,
            MetricKey.TRACKING_CONTRACT_VERSION to "run_flow_apm_v1",
            MetricKey.OBSERVABILITY_CONFIG_VERSION to this.context.config.version,
            MetricKey.POINT_SCHEMA_VERSION to "1",
            MetricKey.REASON_CATALOG_VERSION to "1",
            MetricKey.CLIENT_EVENT_TIME_MS to this.metadata.clientEventTimeMs,
            MetricKey.NETWORK_TYPE to this.metadata.networkType,
            MetricKey.TIMEZONE_OFFSET to this.metadata.timezoneOffsetMinutes,
            MetricKey.LAUNCH_MODE to "active_run_restore",
            MetricKey.RECOVERY_OPERATION_ID to this.context.recoveryOperationId,
        ).plus(mapOf(MetricKey.NOTE_ID to this.context.noteId)).plus(metadataProvider(timestampMs))
        val eventEnvelope = EventEnvelope(this.eventName, metadata)
        flow.tracker.dispatch(eventEnvelope, this.context.config)
    }
}
