/*
 * Forwards a pause command to the engine and returns the session the engine produces for it.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class PauseContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(command: RecoveryCommand.Pause): RunRecoverySession {
        return engine.pause(command)
    }
}
