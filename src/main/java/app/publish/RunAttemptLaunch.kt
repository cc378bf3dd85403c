/*
 * Immutable launch data for one run attempt: observability flag, attempt token, route values and
 * publish status.
 */
package app.publish

data class RunAttemptLaunch(
    val observabilityEnabled: Boolean,
    val attemptToken: String?,
    val routeValues: Map<String, String>,
    val state: PublishStatus
)
