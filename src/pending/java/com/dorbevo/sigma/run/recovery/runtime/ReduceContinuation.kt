package com.dorbevo.sigma.run.recovery.runtime

private class ReduceContinuation(private val engine: RunSessionEngine) {
    /**
     * Calls reduce with null; holds nothing but the engine.
     */
    suspend operator fun invoke() = engine.reduce(null)
}
