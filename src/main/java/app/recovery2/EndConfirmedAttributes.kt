package app.recovery2

import app.run2.MetricKey
import app.run2.RunContext
import app.run2.RunEndConfirmation
import app.runhealth.RunCollectionHealthTerminalResult

/**
 * The END_CONFIRMED attributes of a confirmed end. A short-force end is a short run ended without
 * publishing; any other is a completed run. The request id goes only with a confirmation from the
 * client's end response, and the health scope and rule version only when collection health is on.
 */
internal class EndConfirmedAttributes(
    private val context: RunContext,
    private val confirmation: RunEndConfirmation,
    private val source: String,
    private val shortForce: Boolean,
    private val terminal: RunCollectionHealthTerminalResult,
    private val requestId: String?,
) : (Long) -> Map<MetricKey, Any?> {
    override fun invoke(elapsedNowMs: Long): Map<MetricKey, Any?> {
        val attributes = mutableMapOf<MetricKey, Any?>(
            MetricKey.NOTE_ID to context.noteId,
            MetricKey.END_RESOLUTION_ID to confirmation.endResolutionId,
            MetricKey.CONFIRMATION_SOURCE to source,
            MetricKey.COLLECTION_MONITOR_STATUS to terminal.status,
            MetricKey.TERMINAL_RECONCILE_ENABLED to false,
            MetricKey.TERMINAL_RECONCILE_STATUS to "not_applicable"
        )
        if (shortForce) {
            attributes[MetricKey.RESULT] = "business_incomplete"
            attributes[MetricKey.COMPLETION_STATUS] = "business_incomplete"
            attributes[MetricKey.TERMINAL_CATEGORY] = "short_distance"
            attributes[MetricKey.PUBLISH_ELIGIBLE] = false
            attributes[MetricKey.REASON_CODE] = "SHORT_DISTANCE_ENDED_WITHOUT_PUBLISH"
        } else {
            attributes[MetricKey.RESULT] = "success"
            attributes[MetricKey.COMPLETION_STATUS] = "completed"
            attributes[MetricKey.TERMINAL_CATEGORY] = "normal_completed"
            attributes[MetricKey.PUBLISH_ELIGIBLE] = true
            attributes[MetricKey.REASON_CODE] = "RUN_COMPLETED"
        }
        if (source == "client_end_response") {
            attributes[MetricKey.REQUEST_ID] = requestId
        }
        if (terminal.status != "disabled") {
            attributes[MetricKey.HEALTH_SCOPE] = terminal.healthScope
            attributes[MetricKey.RULE_VERSION] = terminal.ruleVersion
        }
        return attributes
    }
}
