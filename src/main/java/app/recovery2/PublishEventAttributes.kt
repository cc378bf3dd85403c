/*
 * Builds the attribute map for a run-publish event from a run context, publish session,
 * confirmation source, completion flag, collection-health result and request id. It is a function
 * from a Long to a map, so it fits where a `(Long) -> Map<MetricKey, Any?>` attribute builder is
 * expected. The incomplete flag alone switches result, status, category, eligibility and reason
 * code between their short-distance and completed values.
 */
package app.recovery2

import app.run2.MetricKey
import app.run2.RunContext
import app.run2.RunPublishSession
import app.runhealth.RunCollectionHealthTerminalResult

private class PublishEventAttributes(
    private val noteId: RunContext,
    private val endResolutionId: RunPublishSession,
    private val confirmationSource: String,
    private val incomplete: Boolean,
    private val collection: RunCollectionHealthTerminalResult,
    private val requestId: String,
) : (Long) -> Map<MetricKey, Any?> {
    override fun invoke(boundaryMs: Long): Map<MetricKey, Any?> {
        // With incomplete = true, RESULT and COMPLETION_STATUS are "business_incomplete",
        // TERMINAL_CATEGORY is "short_distance" and PUBLISH_ELIGIBLE is false. With false, they
        // are "success", "completed", "normal_completed" and true.
        return mapOf(
            MetricKey.NOTE_ID to noteId.sessionId,
            MetricKey.END_RESOLUTION_ID to endResolutionId.runSessionId,
            MetricKey.CONFIRMATION_SOURCE to confirmationSource,
            MetricKey.RESULT to if (incomplete) "business_incomplete" else "success",
            MetricKey.COMPLETION_STATUS to if (incomplete) "business_incomplete" else "completed",
            MetricKey.TERMINAL_CATEGORY to if (incomplete) "short_distance" else "normal_completed",
            MetricKey.PUBLISH_ELIGIBLE to !incomplete,
            MetricKey.REASON_CODE to if (incomplete) "SHORT_DISTANCE_ENDED_WITHOUT_PUBLISH" else "RUN_COMPLETED",
            MetricKey.COLLECTION_MONITOR_STATUS to collection.status,
            // 明确输出“不适用”，而不是留空。
            MetricKey.TERMINAL_RECONCILE_ENABLED to false,
            MetricKey.TERMINAL_RECONCILE_STATUS to "not_applicable",
        )
            .plus(
                if (collection.status == "disabled") {
                    // A disabled collection monitor adds no scope or rule version. Otherwise each
                    // missing value falls back to its fixed default.
                    emptyMap()
                } else {
                    mapOf(
                        MetricKey.HEALTH_SCOPE to (collection.healthScope ?: "gps_runtime_only"),
                        MetricKey.RULE_VERSION to (collection.ruleVersion ?: "run_collection_health_v1"),
                    )
                },
            )
            .plus(mapOf(MetricKey.REQUEST_ID to requestId))
    }
}
