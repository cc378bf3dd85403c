/*
 * Forwards a recovery command to the engine's prepare step and returns the session it yields.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class PrepareContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(command: RecoveryCommand): RunRecoverySession {
        return engine.prepare(command)
    }
}
