/*
 * Models four states as a sealed interface, so a when over them can be exhaustive: no candidate, a
 * candidate with owner, incident generation and effect, an owner-bound effect without a
 * generation, or a blocked reason.
 */
package com.dorbevo.sigma.run.notification

import app.recovery.FailureReason
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration

internal sealed interface ColdCandidateState {
    data object NoCandidate : ColdCandidateState

    data class ColdCandidate(
        val expectedOwner: AcquisitionSpec,
        val generation: RunRecoveryIncidentGeneration,
        val effect: RunServiceRecoveryEffect,
    ) : ColdCandidateState

    data class OwnerBound(
        val expectedOwner: AcquisitionSpec,
        val effect: RunServiceRecoveryEffect,
    ) : ColdCandidateState

    data class ColdBlocked(
        val reason: FailureReason,
    ) : ColdCandidateState
}
