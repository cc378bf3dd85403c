package com.dorbevo.sigma.run.recovery.runtime

/**
 * outcome is always present; status may be null.
 */
internal data class RunBoundCommandResult(
    val outcome: CommitOutcome,
    val status: RunOperationalProjection?,
)
