package run.recovery.store

/**
 * Returns whatever the DAO delete returns for this run and session.
 */
private suspend fun RoomRunRecoveryStore.reconcileInFlightGpsBatches(
    clientSessionId: String,
    runId: Long
) = dao.deleteActiveSession(runId, clientSessionId)
