package run.recovery.store

class AcceptedPointsGpsBatchLoader(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String,
    private val fromTimeMillis: Long
) {
    /**
     * Deletes the session's accepted points up to fromTimeMillis and returns the mapped result.
     */
    suspend fun load(): List<GpsPoint> =
        store.dao.deleteAcceptedPointsUpTo(
            locationTimeMillis = fromTimeMillis,
            sessionId = sessionId
        ).map(store::fetchPointSequence)
}
