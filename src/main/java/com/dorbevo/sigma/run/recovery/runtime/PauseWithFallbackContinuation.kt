/*
 * Asks the engine to pause the runtime with a fallback and returns its Boolean outcome.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class PauseWithFallbackContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(): Boolean {
        return engine.pauseRuntimeWithFallback()
    }
}
