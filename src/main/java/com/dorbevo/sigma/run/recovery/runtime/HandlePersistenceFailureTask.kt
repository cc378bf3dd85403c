package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Records a persistence failure for [session] under the identity held by [state].
 */
internal suspend fun handlePersistenceFailureTask(
    engine: RunSessionEngine,
    session: RunRecoverySession,
    state: RunSessionEngine.PendingPersistenceFailure,
    error: Throwable
) {
    // The failure is recorded under the identity held by state; session carries none here.
    engine.applyPersistenceFailure(session, state.identity, error)
}
