package com.dorbevo.sigma.run.recovery.runtime

/**
 * Runs the engine's actor loop again.
 */
internal suspend fun RunSessionEngine.runActorRetryCoroutine() {
    // Delegates entirely, so any exception from the retry step propagates to the caller.
    actorLoop()
}
