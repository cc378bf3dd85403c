package com.dorbevo.sigma.run.recovery.runtime

/**
 * Runs the engine's actor loop.
 */
internal suspend fun RunSessionEngine.runActorPrimaryCoroutine() {
    // Delegates entirely, so any exception from the primary step propagates to the caller.
    actorLoop()
}
