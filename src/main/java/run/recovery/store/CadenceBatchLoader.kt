package run.recovery.store

class CadenceBatchLoader(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String
) {
    /**
     * Loads every stored batch for the session and maps each through RunRecoveryCodec.toActiveSession.
     */
    suspend fun load(): List<RunCadenceBatch> =
        store.dao.loadCadenceBatches(sessionId)
            .map(RunRecoveryCodec::toActiveSession)
}
