package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters [RunSessionEngine.committedDuplicate]; the arguments are placeholders.
 */
internal suspend fun committedDuplicateContinuation(
    engine: RunSessionEngine
) = engine.committedDuplicate(
    point = null,
    session = null
)
