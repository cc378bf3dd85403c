/*
 * Suspends until the engine's historical cadence handoff finishes; requireNotNull throws
 * IllegalArgumentException when no handoff is set.
 */
package com.dorbevo.sigma.run.recovery.runtime

internal class HistoricalCadenceHandoffLambda(
    private val engine: RunSessionEngine,
) {
    suspend fun run() {
        requireNotNull(engine.historicalCadenceHandoff).join()
    }
}
