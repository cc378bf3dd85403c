package run.recovery.store

class AcceptedPointsGpsBatchLoader(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String,
    private val batchId: Long
) {
    /**
     * Loads the session's accepted points claimed into batchId and returns the mapped result.
     */
    suspend fun load(): List<RunAcceptedPoint> =
        store.dao.getPendingAcceptedPoints(
            batchId,
            sessionId
        ).map(store::fetchPointSequence)
}
