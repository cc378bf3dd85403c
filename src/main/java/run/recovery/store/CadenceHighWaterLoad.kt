/*
 * Fetches the highest cadence sample sequence for one session within one source generation,
 * passing generation first as the DAO query expects.
 */
package run.recovery.store

internal class CadenceHighWaterLoad(
    private val store: RoomRunRecoveryStore,
) {
    suspend operator fun invoke(
        sessionId: String,
        sourceGeneration: Long,
    ) = store.dao.maxCadenceSampleSeq(sourceGeneration, sessionId)
}
