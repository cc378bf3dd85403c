/*
 * Moves a session to paused. The store's active session takes precedence over the held one, and it
 * is left untouched unless its state is recoverable. Otherwise an interrupted-repair record is
 * saved. The Boolean in the result is true only when that save was made.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunInterruptedRepair
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState

internal class RepairToPausedLambda(
    private val engine: RunSessionEngine,
    private val session: RunRecoverySession,
) {
    suspend fun run(): Pair<RunRecoverySession, Boolean> {
        val active = engine.store.loadActiveSession()
        // With no active session in the store, the held session is repaired instead.
        val target = active ?: session
        // Only sessions in a recoverable state are rewritten as paused.
        if (target.state !in RunSessionEngine.RECOVERABLE_STATES) {
            return target to false
        }
        // The expected fields carry the loaded record's generation, revision and state alongside
        // the paused target.
        return engine.store.saveSessionRecord(
            RunInterruptedRepair(
                clientSessionId = target.clientSessionId,
                expectedSourceGeneration = target.sourceGeneration,
                expectedRevision = target.revision,
                expectedState = target.state,
                targetState = SessionState.PAUSED,
                updatedAtMillis = engine.clock.now(),
            ),
        ) to true
    }
}
