/*
 * Closes a session after a cadence durability failure through the engine's shared
 * persistence-failure close. The source identity and the underlying cause come from the failure
 * object, not from the session.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class CloseAndCommitCadenceFailure(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val reason: String,
    private val preserveTick: Boolean,
    private val failure: RunCadenceDurabilityFailure
) {
    suspend operator fun invoke() = engine.closeAfterPersistenceFailure(
        session = session,
        reason = reason,
        preserveTick = preserveTick,
        identity = failure.source,
        cause = failure.originalCause
    )
}
