/*
 * Settles a cadence durability failure in four steps against the failure's source. It records the
 * durability problem, marks the source stopped, finalizes the session with the original cause,
 * then finishes the source.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class RecoverStoppingFailure(
    private val engine: RunSessionEngine,
    private val failure: RunCadenceDurabilityFailure,
    private val session: RunRecoverySession
) {
    suspend operator fun invoke() {
        engine.recordDurability(failure.source, failure.originalCause)
        engine.markStopped(failure.source)
        engine.finalizeAfterFailure(session, failure.originalCause)
        engine.finishSource(failure.source)
    }
}
