/*
 * Stores one accepted run point after checking that the active session's client session id and
 * source generation match it. A new row advances the session checkpoint and yields INSERTED. A
 * rejected insert is compared with the stored row: it yields DUPLICATE when they are equal and
 * throws otherwise.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.ConflictingRunPointException
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

// Inserts a point for the active session, or checks that an already stored row carries the same payload.
internal object PersistAcceptedPointContinuation {
    suspend operator fun invoke(store: RoomRunRecoveryStore, dao: RunRecoveryDao, point: RunAcceptedPoint, row: RunAcceptedPointEntity): InsertResult {
        val session = dao.loadActiveSession()
            ?: throw StaleRunRecoverySessionException("No global active run session")
        // Both ids must match, so a point from an older generation of the same session is rejected
        // as well.
        if (
            session.clientSessionId != point.clientSessionId ||
            session.sourceGeneration != point.sourceGeneration
        ) {
            throw StaleRunRecoverySessionException("Point belongs to a stale or different run session")
        }
        val inserted = dao.insertAcceptedPoint(row)
        if (inserted != -1L) {
            // Passes the sequence and the sequence minus one (12 and 11 for point 12) along with
            // the running totals, and requires exactly one updated row.
            val updated = dao.updateSessionState(
                point.clientSessionId,
                point.sourceGeneration,
                point.sequence,
                point.sequence - 1,
                point.payload.distanceMeters,
                point.payload.activeDurationMillis,
                point.payload.durationMillis,
                point.payload.calories,
                point.sectionId,
                point.payload.locationTimeMillis,
                point.payload.locationTimeMillis
            )
            if (updated != 1) throw StaleRunRecoverySessionException(
                "Checkpoint rejected for sequence ${point.sequence}"
            )
            return InsertResult.INSERTED
        }
        val existing = dao.loadAcceptedPoint(
            point.clientSessionId,
            point.sourceGeneration,
            point.sequence
        ) ?: throw ConflictingRunPointException("Point conflict without existing row")
        // The comparison uses the point rebuilt from the stored row, so a retry with identical
        // data counts as a duplicate.
        if (store.fetchPointSequence(existing) != point) {
            throw ConflictingRunPointException("Sequence ${point.sequence} has a different payload")
        }
        return InsertResult.DUPLICATE
    }
}
