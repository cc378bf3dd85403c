/*
 * Adapts a RunRecoveryStore supplier to RecoveryRepository, invoking the supplier on every call
 * rather than holding a store.
 */
package run.recovery

import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunRecoveryStore
import run.recovery.store.RunTerminalOwner

internal class ProductionRunRecoveryLocalPointReader(
    private val service: () -> RunRecoveryStore
) : RecoveryRepository {
    /**
     * Returns the points from markSessionStopping for this owner; a null result throws
     * IllegalArgumentException rather than becoming an empty list.
     */
    override suspend fun listTrackSections(runTerminalOwner: RunTerminalOwner): List<RunAcceptedPoint> =
        service().markSessionStopping(runTerminalOwner)
            ?: throw IllegalArgumentException("Exact terminal owner no longer owns accepted points")

    override suspend fun loadRunSnapshot(sessionId: String) = service().loadPendingPoints(sessionId)
}
