package run.recovery.store

/**
 * Passes the run id first, then the client session id.
 */
private suspend fun RoomRunRecoveryStore.reconcileInFlightCadenceBatches(
    clientSessionId: String,
    runId: Long
) = dao.deleteAcceptedPointsBefore(runId, clientSessionId)
