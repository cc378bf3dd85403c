package app.recovery2

import app.run2.MetricKey
import app.run2.RunEndRequestSnapshot

/**
 * The END_REQUEST attributes of one end request: its ids, attempt number and end mode, the request
 * contract versions, and the time since the pending end was registered.
 */
internal class EndRequestAttributes(
    private val snapshot: RunEndRequestSnapshot,
    private val pending: EndCoordinator.PendingEnd,
) : (Long) -> Map<MetricKey, Any?> {
    override fun invoke(elapsedNowMs: Long): Map<MetricKey, Any?> =
        mapOf(
            MetricKey.END_ATTEMPT_ID to snapshot.endAttemptId,
            MetricKey.REQUEST_ID to snapshot.requestId,
            MetricKey.ATTEMPT_NO to snapshot.attemptNo,
            MetricKey.END_MODE to snapshot.endMode,
            MetricKey.API_VERSION to "v1",
            MetricKey.PAYLOAD_SCHEMA_VERSION to "1",
            MetricKey.REQUEST_CONTEXT_SNAPSHOT_ID to snapshot.requestContextSnapshotId
        ) + EndCoordinator.durationAttributes(pending.startedElapsedMs, elapsedNowMs)
}
