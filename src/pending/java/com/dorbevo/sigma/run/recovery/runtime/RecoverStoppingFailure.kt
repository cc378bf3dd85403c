package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class RecoverStoppingFailure(
    private val engine: RunSessionEngine,
    private val failure: RunCadenceDurabilityFailure,
    private val session: RunRecoverySession
) {
    suspend operator fun invoke() {
        // Records and invalidates the source before stopping; the source is released only after
        // the stop returns.
        engine.recordDurabilityFailure(failure.source, failure.originalCause)
        engine.invalidateSource(failure.source)
        engine.stopAfterDurabilityFailure(session, failure.originalCause)
        engine.releaseSource(failure.source)
    }
}
