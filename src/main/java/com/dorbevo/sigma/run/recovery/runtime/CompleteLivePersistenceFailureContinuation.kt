/*
 * Holds a RunSessionEngine and hands completion of a live lifecycle step after a persistence
 * failure straight to it, passing the expected session, action, publish flag, failure and
 * completion callback unchanged.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunAction
import run.recovery.store.RunRecoverySession

private class CompleteLivePersistenceFailureContinuation(private val engine: RunSessionEngine) {
    suspend fun complete(
        expected: RunRecoverySession,
        action: RunAction,
        publish: Boolean,
        failure: Throwable,
        onComplete: suspend () -> Unit,
    ) = engine.completeLiveLifecycleAfterPersistenceFailure(expected, action, publish, failure, onComplete)
}
