/*
 * Passes the expected session straight to the engine to consume its pending persistence failure.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private class ConsumePendingPersistenceFailureContinuation(private val engine: RunSessionEngine) {
    suspend fun consume(expected: RunRecoverySession) = engine.consumePendingPersistenceFailure(expected)
}
