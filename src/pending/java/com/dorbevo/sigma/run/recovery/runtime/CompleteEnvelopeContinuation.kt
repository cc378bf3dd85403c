/*
 * Forwards a stored command owner and a result-producing block to the engine's completeEnvelope.
 */
package com.dorbevo.sigma.run.recovery.runtime

private class CompleteEnvelopeContinuation<T>(private val engine: RunSessionEngine) {
    suspend fun completeEnvelope(
        owner: StoredCommandOwner,
        produce: suspend () -> Result<T>,
    ) = engine.completeEnvelope(owner, produce)
}
