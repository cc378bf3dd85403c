/*
 * Captures a session, a pending persistence failure and a cause, then asks the engine to degrade
 * the session to shadow using the pending failure's error reporter.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class ShadowDegradationLambda(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val pending: RunSessionEngine.PendingPersistenceFailure,
    private val cause: Throwable,
) {
    suspend fun run() {
        engine.degradeToShadow(
            session = session,
            errorReporter = pending.errorReporter,
            cause = cause,
        )
    }
}
