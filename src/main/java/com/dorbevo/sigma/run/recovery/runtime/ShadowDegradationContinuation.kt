/*
 * Asks the engine to consume a pending persistence failure as shadow degradation and returns its
 * session and Boolean flag.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class ShadowDegradationContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(): Pair<RunRecoverySession, Boolean> {
        return engine.consumePendingPersistenceFailureAsShadowDegradation()
    }
}
