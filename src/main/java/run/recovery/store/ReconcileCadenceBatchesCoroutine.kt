/*
 * Returns whatever dao.deleteAcceptedPointsBefore yields for this run id and client session id.
 */
package run.recovery.store

internal suspend fun RoomRunRecoveryStore.reconcileInFlightCadenceBatches(
    clientSessionId: String,
    runId: Long
) = dao.deleteAcceptedPointsBefore(runId, clientSessionId)
