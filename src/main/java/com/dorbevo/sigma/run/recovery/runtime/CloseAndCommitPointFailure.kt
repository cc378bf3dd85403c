/*
 * Closes a session after a point durability failure through the same engine close used for cadence
 * failures. Identity and cause are unpacked from the failure object.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class CloseAndCommitPointFailure(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val reason: String,
    private val preserveTick: Boolean,
    private val failure: RunPointDurabilityFailure
) {
    suspend operator fun invoke() = engine.closeAfterPersistenceFailure(
        session = session,
        reason = reason,
        preserveTick = preserveTick,
        identity = failure.source,
        cause = failure.originalCause
    )
}
