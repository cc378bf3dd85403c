/*
 * Purges a FINISHED session's recovery data, deleting accepted points and GPS batches first.
 * Cadence rows go too unless retained evidence is found, in which case only the session row is
 * removed and a warning is logged.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException
import app.log.AppLog

internal suspend fun RoomRunRecoveryStore.purgeFinishedFactsCoroutine(sessionId: String) {
    // A missing session is a no-op, and any state other than FINISHED throws.
    val row = dao.loadSession(sessionId) ?: return
    if (row.state != "FINISHED") {
        throw StaleRunRecoverySessionException("Recovery facts can only be purged for a FINISHED owner")
    }
    dao.deleteAcceptedPoints(sessionId)
    dao.deleteGpsBatches(sessionId)
    val boundary = row.durableCadenceThroughGeneration
    val samples = dao.loadCadenceSamples(sessionId)
    val batches = dao.loadGpsBatches(sessionId)
    // With boundary 3, a sample at generation 2 with no batchId counts as retained, while one at
    // generation 5 is ignored. A null boundary counts any leftover row, and a boundary of zero or
    // below counts none.
    val hasRetainedCadenceEvidence = when {
        boundary == null -> samples.isNotEmpty() || batches.isNotEmpty()
        boundary <= 0L -> false
        else -> {
            samples.any { it.sourceGeneration <= boundary && it.batchId == null } ||
                batches.any { it.sourceGeneration <= boundary && it.state != "ACKED" }
        }
    }
    if (!hasRetainedCadenceEvidence) {
        dao.deleteCadenceSamples(sessionId)
        dao.deleteCadenceBatches(sessionId)
        val cleared = dao.deleteFinishedSession(sessionId)
        if (cleared != 1) {
            throw StaleRunRecoverySessionException("FINISHED session purge guard was rejected")
        }
        return
    }
    // Cadence rows are kept, and check throws IllegalStateException unless exactly one session row
    // was deleted.
    val deleted = dao.deleteFinishedSession(sessionId)
    check(deleted == 1)
    // Logging failures are swallowed so they cannot fail the purge.
    runCatching {
        val status = if (boundary == null) "cadence_handoff_ambiguous" else "cadence_handoff_retained"
        AppLog.logWarn(
            "RunRecoveryStore",
            "$status session=$sessionId generation=${row.sourceGeneration} " +
                "boundary=$boundary originalMode=${row.gpsDeliveryMode} " +
                "gpsHwm=${row.gpsBatchHighWater} samples=${samples.size} batches=${batches.size}",
        )
    }
}
