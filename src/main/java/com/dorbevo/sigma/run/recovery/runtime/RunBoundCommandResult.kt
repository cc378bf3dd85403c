package com.dorbevo.sigma.run.recovery.runtime

/**
 * result is always present; status may be null.
 */
internal data class RunBoundCommandResult(
    val result: CommitOutcome,
    val status: RunOperationalProjection?,
)
