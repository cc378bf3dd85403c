/*
 * Captures a session and its cancellation so run can later hand both to the engine's safe
 * repair-to-paused step.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession
import java.util.concurrent.CancellationException

internal class RangeReservationContinuation(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
    private val cancellation: CancellationException,
) {
    suspend fun run() = engine.repairToPausedSafely(session, cancellation)
}
