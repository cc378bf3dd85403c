/*
 * Looks up a session's cadence delivery depth through the store's DAO.
 */
package run.recovery.store

internal class CadenceDeliveryDepthLoad(
    private val store: RoomRunRecoveryStore,
) {
    suspend operator fun invoke(sessionId: String) = store.dao.getCadenceDeliveryDepth(sessionId)
}
