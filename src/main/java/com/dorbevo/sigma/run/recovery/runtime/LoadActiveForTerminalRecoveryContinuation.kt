package com.dorbevo.sigma.run.recovery.runtime

/**
 * Re-enters [RunSessionEngine.loadActiveForTerminalRecovery].
 */
internal suspend fun loadActiveForTerminalRecoveryContinuation(
    engine: RunSessionEngine
) = engine.loadActiveForTerminalRecovery()
