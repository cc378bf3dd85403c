package com.dorbevo.sigma.run.notification

import recoveryblock.BlockReason
import run.recovery.RunRecoveryIncidentOutcome

internal sealed interface AdoptionResult {
    object Accepted : AdoptionResult

    object Failed : AdoptionResult

    /**
     * durableNoCapture has no default, so every rejection must state it. recoveryReason defaults
     * to BlockReason.NONE.
     */
    data class Rejected(
        val reason: RunFailureReason,
        val recoveryReason: BlockReason = BlockReason.NONE,
        val durableNoCapture: Boolean,
    ) : AdoptionResult

    object Skipped : AdoptionResult

    object Pending : AdoptionResult

    data class Joined(val outcome: RunRecoveryIncidentOutcome) : AdoptionResult
}
