/*
 * Delegates to the engine's live-session handling of a pending persistence failure and returns the
 * session it produces.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class ForLiveContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(session: RunRecoverySession): RunRecoverySession {
        return engine.consumePendingPersistenceFailureForLive(session)
    }
}
