/*
 * Reads the stored GPS batch rows for one session through the store's DAO and converts each with
 * RunRecoveryCodec, keeping the DAO's row order.
 */
package run.recovery.store

class LoadGpsBatchesAction(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String,
) {
    suspend fun load(): List<RunGpsBatch> =
        store.dao.loadGpsBatches(sessionId).map { row ->
            RunRecoveryCodec.toSessionEntity(row)
        }
}
