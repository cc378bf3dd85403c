/*
 * Result of picking a run to recover: no candidate, a candidate with its acquisition owner and
 * incident generation, or a blocking failure reason.
 */
package com.dorbevo.sigma.run.notification

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import app.recovery.FailureReason

internal sealed interface RunCandidate {
    data object NoCandidate : RunCandidate
    data class Candidate(
        val owner: AcquisitionSpec,
        val generation: RunRecoveryIncidentGeneration,
    ) : RunCandidate
    data class Blocked(val reason: FailureReason) : RunCandidate
}
