package com.dorbevo.sigma.run.recovery.runtime

/**
 * result is always present; operationalAfter may be null.
 */
internal data class RunBoundCommandResult(
    val result: CommitOutcome,
    val operationalAfter: RunOperationalProjection?,
)
