/*
 * Releases the engine's error reporter, if one is held, and pauses the runtime, then clears
 * runtime state and signals the persistence failure for the session. With no reporter the pause is
 * skipped and counts as clean, so the original cause is signalled as is.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class PersistenceFailureSignalContinuation(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val cause: Throwable,
) {
    suspend fun run(): RunRecoverySession {
        val reporter = engine.errorReporter
        val reportedCleanly = if (reporter == null) {
            true
        } else {
            engine.releaseErrorReporter(reporter, engine.errorContext)
            engine.pauseRuntimeWithFallback()
        }
        // Runtime state is cleared whether or not the pause succeeded.
        engine.clearRuntimeState()
        // A failed runtime pause is reported as a cleanup failure wrapping the original cause.
        val failure = if (reportedCleanly) cause else RunSessionEngine.RuntimeCleanupFailure(cause)
        return engine.signalPersistenceFailure(session, failure)
    }
}
