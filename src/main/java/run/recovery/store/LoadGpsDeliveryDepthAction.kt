/*
 * Wraps the DAO's count of pending GPS batches for one session in a RunGpsDeliveryDepth.
 */
package run.recovery.store

class LoadGpsDeliveryDepthAction(
    private val store: RoomRunRecoveryStore,
    private val sessionId: String,
) {
    suspend fun load(): RunGpsDeliveryDepth =
        RunGpsDeliveryDepth(store.dao.countPendingGpsBatches(sessionId))
}
