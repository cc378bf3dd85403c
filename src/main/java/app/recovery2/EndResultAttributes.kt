/*
 * Turns one observed end request into its END_RESULT metric attributes for a given elapsed time:
 * the snapshot's ids, attempt and mode, the passed outcome, resolution, reason and error fields,
 * then EndCoordinator's duration attributes and any failure extras.
 */
package app.recovery2

import app.run2.MetricKey

/**
 * The END_RESULT attributes of one observed end request. The exception class and HTTP status are
 * added only when a failure carries them; the duration runs from the request's start.
 */
internal class EndResultAttributes(
    private val observation: EndCoordinator.EndRequestObservation,
    private val outcome: String,
    private val resultStatus: String,
    private val reasonCode: String,
    private val coordinator: EndCoordinator,
    private val errorDomain: String?,
    private val errorCode: String?,
    private val recoveryMode: String?,
    private val retryable: Boolean?,
    private val error: RunApiFailureEvidence?,
) : (Long) -> Map<MetricKey, Any?> {
    /**
     * The map is rebuilt on each call, so the elapsedNowMs passed in sets the duration.
     */
    override fun invoke(elapsedNowMs: Long): Map<MetricKey, Any?> {
        val snapshot = observation.snapshot
        val failure = mutableMapOf<MetricKey, Any?>()
        if (error != null) {
            failure[MetricKey.EXCEPTION_CLASS] = error.exceptionClass
            // A null status leaves the key out entirely, unlike ERROR_DOMAIN and the other fields
            // below, which stay present with a null value.
            error.httpStatusCode?.let { failure[MetricKey.HTTP_STATUS_CODE] = it }
        }
        // With +, later maps win on a shared key, so failure entries override the base and
        // duration maps.
        return mapOf(
            MetricKey.END_ATTEMPT_ID to snapshot.endAttemptId,
            MetricKey.REQUEST_ID to snapshot.requestId,
            MetricKey.ATTEMPT_NO to snapshot.attemptNo,
            MetricKey.END_MODE to snapshot.endMode,
            MetricKey.RESULT to outcome,
            MetricKey.REQUEST_RESOLUTION to resultStatus,
            MetricKey.REASON_CODE to reasonCode,
            MetricKey.ERROR_DOMAIN to errorDomain,
            MetricKey.ERROR_CODE to errorCode,
            MetricKey.IS_RETRYABLE to retryable,
            MetricKey.RETRY_MODE to recoveryMode
        ) + EndCoordinator.durationAttributes(observation.startedElapsedMs, elapsedNowMs) + failure
    }
}
