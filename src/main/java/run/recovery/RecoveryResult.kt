package run.recovery

import run.recovery.upload.RunServerBatchEvidence

/**
 * The server's answer about an unsettled run: nothing active (Available), a run still created on
 * the server with its track evidence and display data, another track in conflict, or a failed
 * lookup.
 */
sealed interface RecoveryResult {
    data class Created(
        val trackId: String,
        val serverEvidence: List<RunServerBatchEvidence>?,
        val serverDisplay: RunRecoveryDisplayMetadata,
    ) : RecoveryResult
    data class Conflict(val trackId: String) : RecoveryResult
    data object Available : RecoveryResult
    data object Failed : RecoveryResult
}
