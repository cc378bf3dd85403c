package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters [RunSessionEngine.refresh] with its flag cleared.
 */
internal suspend fun refreshContinuation(
    engine: RunSessionEngine
) = engine.refresh(
    allowSuspended = false
)
