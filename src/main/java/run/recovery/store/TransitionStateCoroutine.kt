/*
 * Moves an active session from the expected to the target state with a final checkpoint, guarded
 * by source generation, revision and current state. It then returns the reloaded session.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

internal suspend fun RoomRunRecoveryStore.transitionStateCoroutine(
    t: RunStateTransition,
): RunRecoverySession {
    val p = t.finalCheckpoint
    val cas = dao.transitionActiveSession(
        t.clientSessionId,
        t.expectedSourceGeneration,
        t.expectedRevision,
        t.expectedState.name,
        t.targetState.name,
        p.distanceMeters,
        p.durationMillis,
        p.activeDurationMillis,
        p.calories,
        p.sectionId,
        p.lastLocationWallTimeMillis,
        t.updatedAtMillis,
    )
    // Any result other than one throws, and a row gone before the reload throws too.
    if (cas != 1) throw StaleRunRecoverySessionException("State transition CAS was rejected")
    return dao.loadSession(t.clientSessionId)
        ?.let { toSession(it) }
        ?: throw StaleRunRecoverySessionException("Session disappeared after state transition")
}
