/*
 * A suspending step that maps a recovery candidate to its cold candidate state.
 */
package com.dorbevo.sigma.run.notification

internal interface RecoveryEffect {
    suspend fun perform(candidate: RecoveryCandidate): ColdCandidateState
}
