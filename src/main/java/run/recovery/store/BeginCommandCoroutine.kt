/*
 * Starts a command on a recovery session with one conditional database update, then reads the
 * session back; if the update does not change exactly one row, StaleRunRecoverySessionException is
 * thrown.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

suspend fun beginCommandCoroutine(
    store: RoomRunRecoveryStore,
    request: RunCommandBegin,
): RunRecoverySession {
    // The source-generation flag goes to the DAO as 1 or 0.
    val affectedRows = store.dao.beginCommand(
        request.clientSessionId,
        request.commandId,
        request.expectedSourceGeneration,
        request.expectedRevision,
        request.expectedPersistedSequence,
        request.expectedState.name,
        request.targetState.name,
        if (request.advanceSourceGeneration) 1 else 0,
        request.updatedAtMillis,
    )
    // The update is a compare-and-set; exactly one row must change.
    if (affectedRows != 1) {
        throw StaleRunRecoverySessionException("Command begin CAS was rejected")
    }
    // The session is reloaded after the update, so the caller gets the row as it is now stored.
    return store.loadSessionRecord(request.clientSessionId)
}
