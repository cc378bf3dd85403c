package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters [RunSessionEngine.refreshForStop].
 */
internal suspend fun refreshForStopContinuation(
    engine: RunSessionEngine
) = engine.refreshForStop()
