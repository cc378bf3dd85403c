package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class MarkBlockedDatabaseAttempt(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
) {
    /**
     * Marks the session BLOCKED and reloads it; a null result throws
     * IllegalArgumentException with this message.
     */
    suspend fun attempt() = requireNotNull(
        engine.store.markDurabilityFailedAndLoad(
            session.clientSessionId,
            session.sourceGeneration,
            engine.clock.now(),
        ),
    ) { "Active session was not durably marked BLOCKED" }
}
