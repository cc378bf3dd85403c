package run.recovery.store

/**
 * Puts the session's in-flight GPS batches back to PENDING; returns how many were reset.
 */
private suspend fun RoomRunRecoveryStore.reconcileInFlightGpsBatches(
    clientSessionId: String,
    runId: Long
) = dao.resetInFlightBatches(runId, clientSessionId)
