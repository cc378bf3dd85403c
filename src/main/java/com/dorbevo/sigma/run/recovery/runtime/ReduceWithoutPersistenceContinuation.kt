package com.dorbevo.sigma.run.recovery.runtime

private class ReduceWithoutPersistenceContinuation(
    private val engine: RunSessionEngine
) {
    /**
     * Goes on without persistence and with no session; holds nothing but the engine.
     */
    suspend operator fun invoke() = engine.startWithoutPersistence(null, null, false, null, null)
}
