package run.recovery.store

/**
 * An empty batch returns an empty list without touching payload crypto. The sample order is the
 * same as the DAO result order.
 */
internal class CadenceSamplesForBatchLoad(
    private val store: RoomRunRecoveryStore,
) {
    // Each stored entity is turned into a sample through the store's payload crypto.
    suspend operator fun invoke(
        sessionId: String,
        batchId: Long,
    ): List<RunCadenceSample> = store.dao.getCadenceSamplesForBatch(batchId, sessionId).map { entity -> with(store) { entity.toDomain() } }
}
