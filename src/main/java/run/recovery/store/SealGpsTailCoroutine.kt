/*
 * Sealing runs after the write guard's check and only for an unfinished session in the global
 * slot. It walks the unbatched accepted points in order, cutting a run wherever the size limit is
 * reached or the generation or section changes. Each run is inserted as a batch row before its
 * point range is assigned to it, and batch ids continue above the session's highest.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.ConflictingRunPointException
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

/**
 * The GPS twin of sealCadenceTail: the session's accepted points not yet in a batch are cut into
 * pending GPS batches of at most [batchSize] contiguous points of one generation and section, and
 * the points are assigned to them. Returns the batches sealed.
 */
internal suspend fun RoomRunRecoveryStore.sealGpsTail(
    clientSessionId: String,
    batchSize: Int,
    updatedAtMillis: Long
): List<RunGpsBatch> {
    writeGuard.check()
    val session = dao.loadSession(clientSessionId)
        ?: throw StaleRunRecoverySessionException("GPS session disappeared")
    // A non-global or finished session seals nothing and returns an empty list rather than
    // failing.
    if (session.activeSlot != "global" || session.state == "FINISHED") return emptyList()
    val points = dao.loadUnbatchedAcceptedPoints(clientSessionId)
    if (points.isEmpty()) return emptyList()
    // With no stored batches the first id is 1; the require catches a wrap past Long.MAX_VALUE.
    var nextBatchId = (dao.maxGpsBatchId(clientSessionId) ?: 0L) + 1L
    require(nextBatchId > 0L) { "GPS batch id overflow" }
    val sealed = mutableListOf<RunGpsBatch>()
    var index = 0
    while (index < points.size) {
        val first = points[index]
        var end = index + 1
        // Within a run, sequences must step by one: 5, 6, 8 throws at 8. With batchSize 3 and
        // points 1..5 of one generation and section, the batches are 1–3 and 4–5.
        var expectedSequence = first.sequence + 1L
        while (end < points.size &&
            end - index < batchSize &&
            points[end].sourceGeneration == first.sourceGeneration &&
            points[end].sectionId == first.sectionId
        ) {
            if (points[end].sequence != expectedSequence) {
                throw ConflictingRunPointException("GPS tail has a gap before sequence ${points[end].sequence}")
            }
            expectedSequence++
            end++
        }
        // end starts at index + 1, so every batch holds at least one point, even when batchSize is
        // zero or less.
        val last = points[end - 1]
        val batch = RunGpsBatchEntity(
            clientSessionId = clientSessionId,
            batchId = nextBatchId,
            sourceGeneration = first.sourceGeneration,
            sectionId = first.sectionId,
            firstSequence = first.sequence,
            lastSequence = last.sequence,
            itemCount = end - index,
            state = "PENDING",
            stateVersion = 0L,
            attemptToken = null,
            attemptCount = 0,
            updatedAtMillis = updatedAtMillis,
            nextAttemptElapsedMillis = null,
            nextAttemptWallTimeMillis = null
        )
        dao.insertGpsBatch(batch)
        val assigned = dao.claimAcceptedPoints(
            clientSessionId, first.sourceGeneration, first.sectionId, first.sequence, last.sequence, nextBatchId
        )
        // The assigned count must equal itemCount; any other count throws.
        if (assigned != batch.itemCount) {
            throw ConflictingRunPointException("GPS batch $nextBatchId did not cover its immutable point range")
        }
        sealed += RunRecoveryCodec.toSessionEntity(batch)
        nextBatchId++
        require(nextBatchId > 0L) { "GPS batch id overflow" }
        index = end
    }
    return sealed
}
