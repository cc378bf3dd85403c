/*
 * Passes a session and its failure straight to the engine's markBlockedOrSidecar and returns
 * whatever that call yields.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class MarkBlockedOrSidecarContinuation(private val engine: RunSessionEngine) {
    suspend fun markBlockedOrSidecar(session: RunRecoverySession, failure: Throwable) =
        engine.markBlockedOrSidecar(session, failure)
}
