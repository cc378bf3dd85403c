/*
 * Forwards a stop command to the engine and returns the session the engine produces.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class StopContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(command: RecoveryCommand.Stop): RunRecoverySession {
        return engine.stop(command)
    }
}
