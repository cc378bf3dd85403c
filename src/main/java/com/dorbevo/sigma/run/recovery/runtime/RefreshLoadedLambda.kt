package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

/**
 * Loads the active session, using the terminal-recovery load when [forceRefresh] is set.
 */
internal suspend fun refreshLoadedLambda(
    engine: RunSessionEngine,
    forceRefresh: Boolean
): RunRecoverySession? = if (forceRefresh) {
    // With forceRefresh the engine's terminal-recovery load replaces the direct store read.
    engine.loadActiveForTerminalRecovery()
} else {
    engine.store.loadActiveSession()
}
