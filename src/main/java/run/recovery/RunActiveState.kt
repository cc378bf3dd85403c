/*
 * Models what is known about an active run: none, undetermined, running with display data and
 * optional coverage, or auto-ended.
 */
package run.recovery

import run.recovery.upload.RunServerBatchEvidence

sealed interface RunActiveState {
    data object NoActive : RunActiveState

    data object Unknown : RunActiveState

    data class Running(
        val trackId: String,
        val coverage: List<RunServerBatchEvidence>?,
        val display: RunRecoveryDisplayMetadata,
    ) : RunActiveState

    data class AutoEnded(
        val trackId: String,
    ) : RunActiveState
}
