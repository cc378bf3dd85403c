/*
 * Passes an optional session, source, cadence and cause, plus the restore flag, straight to the
 * engine's start without persistence and returns the engine it gives back.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class StartWithoutPersistenceContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(
        session: RunRecoverySession?,
        source: Any?,
        restore: Boolean,
        cadence: Any?,
        cause: Throwable?,
    ): RunSessionEngine {
        return engine.startWithoutPersistence(session, source, restore, cadence, cause)
    }
}
