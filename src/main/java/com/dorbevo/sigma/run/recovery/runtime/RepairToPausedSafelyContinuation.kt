/*
 * Binds a session so that a later cancellation can be passed with it to the engine's safe
 * repair-to-paused step, which returns the resulting session.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException

internal class RepairToPausedSafelyContinuation(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
) {
    suspend fun run(cancellation: CancellationException): RunRecoverySession {
        return engine.repairToPausedSafely(session, cancellation)
    }
}
