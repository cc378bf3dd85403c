/*
 * Loads a session's accepted points and maps each row through the store's fetchPointSequence,
 * keeping the DAO's order.
 */
package run.recovery.store

suspend fun loadAcceptedPointsCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
): List<RunAcceptedPoint> = store.dao.loadAcceptedPoints(clientSessionId).map(store::fetchPointSequence)
