package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class MarkBlockedDatabaseAttempt(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
) {
    /**
     * Reloads the session within the current clock window; a null result throws
     * IllegalArgumentException with this message.
     */
    suspend fun attempt() = requireNotNull(
        engine.store.loadSessionInWindow(
            session.clientSessionId,
            session.sourceGeneration,
            engine.clock.now(),
        ),
    ) { "Active session was not durably marked BLOCKED" }
}
