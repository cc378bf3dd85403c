package com.dorbevo.sigma.run.notification

import app.recovery.FailureReason
import run.recovery.RunRecoveryIncidentOutcome

internal sealed interface AdoptionResult {
    object Accepted : AdoptionResult

    object Failed : AdoptionResult

    /**
     * durableNoCapture has no default, so every rejection must state it. recoveryReason defaults
     * to FailureReason.NONE.
     */
    data class Rejected(
        val reason: RunFailureReason,
        val recoveryReason: FailureReason = FailureReason.NONE,
        val durableNoCapture: Boolean,
    ) : AdoptionResult

    object Skipped : AdoptionResult

    object Pending : AdoptionResult

    data class Joined(val outcome: RunRecoveryIncidentOutcome) : AdoptionResult
}
