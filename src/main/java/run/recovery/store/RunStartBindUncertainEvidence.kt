package run.recovery.store

/** Request evidence for a run start-bind whose outcome is uncertain. */
data class RunStartBindUncertainEvidence(
    val incidentId: String,
    val requestAttemptId: String,
    val clientSessionId: String,
    val accountIdentity: String,
    val trackId: String,
    val commandId: String,
    val sportType: Int
)
