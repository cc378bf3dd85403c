package com.dorbevo.sigma.run.recovery.runtime

private class ReduceContinuation(private val engine: RunSessionEngine) {
    /**
     * Reduces [command] through the engine's actor; holds nothing but the engine.
     */
    suspend operator fun invoke(command: RecoveryCommand) = engine.submitCommand(command)
}
