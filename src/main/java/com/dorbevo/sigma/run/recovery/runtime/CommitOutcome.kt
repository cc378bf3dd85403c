package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunCommandReceipt
import run.recovery.store.RunRecoverySession

/**
 * Outcome of committing a run session command.
 */
internal sealed interface CommitOutcome {
    /** The command was applied to the durable session. */
    data class Applied(
        val durableSession: RunRecoverySession,
    ) : CommitOutcome

    /** The command had already been applied; carries the original receipt when known. */
    data class Duplicate(
        val durableSession: RunRecoverySession,
        val originalReceipt: RunCommandReceipt?,
    ) : CommitOutcome

    /** The command was rejected. */
    data class Rejected(
        val reason: RunStartRejection,
        val durableSession: RunRecoverySession?,
    ) : CommitOutcome

    /** The command led to a recovery decision. */
    data class Recovery(
        val decision: RecoveryEligibility,
        val operational: RunOperationalProjection,
    ) : CommitOutcome

    /** The command failed. */
    data class Failed(
        val reason: RunFailureReason,
        val operational: RunOperationalProjection,
    ) : CommitOutcome
}
