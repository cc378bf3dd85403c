/*
 * Closes a session after a main-path persistence timeout through the engine's shared failure
 * close. The timeout exception itself is passed as the cause.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class CloseAndCommitTimeout(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val reason: String,
    private val preserveTick: Boolean,
    private val identity: RunSourceIdentity?,
    private val timeout: RunSessionEngine.RunPersistenceMainPathTimeoutException
) {
    /**
     * If no identity is supplied, one is built from the session's client session id and source
     * generation, so the close always names a source.
     */
    suspend operator fun invoke() = engine.closeAfterPersistenceFailure(
        session = session,
        reason = reason,
        preserveTick = preserveTick,
        identity = identity
            ?: RunSourceIdentity(session.clientSessionId, session.sourceGeneration),
        cause = timeout
    )
}
