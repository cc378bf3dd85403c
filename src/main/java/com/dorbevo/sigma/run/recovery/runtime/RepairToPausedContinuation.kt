/*
 * Delegates to the engine's repair-to-paused step and returns its session paired with the engine's
 * Boolean flag.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class RepairToPausedContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(session: RunRecoverySession): Pair<RunRecoverySession, Boolean> {
        return engine.repairToPaused(session)
    }
}
