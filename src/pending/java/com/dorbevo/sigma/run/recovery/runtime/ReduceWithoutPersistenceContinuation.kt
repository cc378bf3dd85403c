package com.dorbevo.sigma.run.recovery.runtime

private class ReduceWithoutPersistenceContinuation(
    private val engine: RunSessionEngine
) {
    /**
     * Calls reduceWithoutPersistence with null; holds nothing but the engine.
     */
    suspend operator fun invoke() = engine.reduceWithoutPersistence(null)
}
