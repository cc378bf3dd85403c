/*
 * Forwards a stop command to the engine's durable stop and returns whatever it returns.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class StopDurablyContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(command: RecoveryCommand.Stop) = engine.stopDurably(command)
}
