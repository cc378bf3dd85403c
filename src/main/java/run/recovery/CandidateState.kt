/*
 * Three-way outcome for a recovery candidate: a session to recover, none, or blocked.
 */
package run.recovery

import run.recovery.store.RunRecoverySession

internal sealed interface CandidateState {
    data class Candidate(val session: RunRecoverySession) : CandidateState
    data object NoCandidate : CandidateState
    data object Blocked : CandidateState
}
