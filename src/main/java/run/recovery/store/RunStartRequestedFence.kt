/*
 * Holds the incident, request attempt, session, account and sport type values as one value.
 */
package run.recovery.store

data class RunStartRequestedFence(
    val incidentId: String,
    val requestAttemptId: String,
    val clientSessionId: String,
    val accountIdentity: String,
    val sportType: Int
)
