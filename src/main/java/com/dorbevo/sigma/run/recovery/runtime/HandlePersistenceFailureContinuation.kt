/*
 * Re-enters the engine's persistence-failure handling with a null argument.
 */
package com.dorbevo.sigma.run.recovery.runtime

private class HandlePersistenceFailureContinuation(private val engine: RunSessionEngine) {
    suspend operator fun invoke() = engine.handlePersistenceFailure(null)
}
