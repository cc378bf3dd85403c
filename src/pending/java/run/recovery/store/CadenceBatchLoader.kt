package run.recovery.store

class CadenceBatchLoader(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String
) {
    /**
     * Loads every stored batch for the session and maps each through store.mapper.
     */
    suspend fun load(): List<SensorBatch> =
        store.dao.loadBatchesForSession(sessionId)
            .map(store.mapper::toActiveSession)
}
