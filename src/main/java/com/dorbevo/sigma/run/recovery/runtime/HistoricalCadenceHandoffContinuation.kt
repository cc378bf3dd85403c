/*
 * Suspends on the engine's historical cadence handoff for the given boundary session and passes
 * its Boolean result back unchanged.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

internal class HistoricalCadenceHandoffContinuation(
    private val engine: RunSessionEngine,
) {
    suspend fun run(historicalBoundarySession: RunRecoverySession): Boolean {
        return engine.awaitHistoricalCadenceHandoff(historicalBoundarySession)
    }
}
