/*
 * Returns the accepted points of the active session, read inside one Room transaction, but only
 * when that session matches the given owner and is STOPPING or FINISHED; if there is no session,
 * it cannot be converted, or it fails either check, the result is null.
 */
package run.recovery.store

import androidx.room.withTransaction

internal class AcceptedPointsTerminalLoader(
    private val store: RoomRunRecoveryStore,
    private val session: RunTerminalOwner
) {
    suspend fun load(): List<RunAcceptedPoint>? = store.database.withTransaction {
        val entity = store.dao.loadActiveSession() ?: return@withTransaction null

        val activeSession = store.toSession(entity) ?: return@withTransaction null

        if (
            !activeSession.matchesOwner(session) ||
            activeSession.state !in listOf(SessionState.STOPPING, SessionState.FINISHED)
        ) {
            return@withTransaction null
        }

        store.dao.loadAcceptedPoints(activeSession.clientSessionId)
            .map(store::fetchPointSequence)
    }
}
