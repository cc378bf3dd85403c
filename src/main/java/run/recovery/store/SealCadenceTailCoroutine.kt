/*
 * Groups a session's stored cadence samples into new PENDING batches and returns them. Nothing is
 * sealed unless the session holds the global slot, is not FINISHED and has a positive
 * durableCadenceThroughGeneration. Samples are walked in the order dao.loadCadenceSamples returns
 * them. Each batch is inserted first, and then claimCadenceSamples assigns the batch's sequence
 * range to its id. The claimed count must equal the batch's itemCount.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.ConflictingRunCadenceSampleException
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

private suspend fun RoomRunRecoveryStore.sealCadenceTail(
    clientSessionId: String,
    batchSize: Int,
    updatedAtMillis: Long
): List<RunCadenceBatch> {
    val session = dao.loadSession(clientSessionId)
        ?: throw StaleRunRecoverySessionException("Cadence session disappeared")
    if (session.activeSlot != "global" || session.state == "FINISHED") return emptyList()
    // A null through-generation counts as 0, so it also yields an empty list.
    val committedGeneration = session.durableCadenceThroughGeneration ?: 0L
    if (committedGeneration <= 0L) return emptyList()
    val samples = dao.loadCadenceSamples(clientSessionId)
    if (samples.isEmpty()) return emptyList()
    // Ids continue from the highest stored batch id + 1 and rise by one per batch; wrapping past
    // Long.MAX_VALUE fails the require.
    var nextBatchId = (dao.maxCadenceBatchId(clientSessionId) ?: 0L) + 1L
    require(nextBatchId > 0L) { "Cadence batch id overflow" }
    val sealed = mutableListOf<RunCadenceBatch>()
    var index = 0
    while (index < samples.size) {
        val first = samples[index]
        var end = index + 1
        // Sequences inside one batch must rise by exactly one. For example, 4, 5, 7 throws at 7
        // instead of starting a new batch. A gap that falls at a batchSize or section boundary is
        // not checked.
        var expectedSequence = first.sequence + 1L
        // A batch holds at most batchSize contiguous samples of one generation and section
        while (end < samples.size &&
            end - index < batchSize &&
            samples[end].sourceGeneration == first.sourceGeneration &&
            samples[end].sectionId == first.sectionId
        ) {
            val sample = samples[end]
            if (sample.sequence != expectedSequence) {
                throw ConflictingRunCadenceSampleException(
                    "Cadence tail has a gap before sequence ${sample.sequence}"
                )
            }
            expectedSequence++
            end++
        }
        // end is exclusive, so samples[end - 1] is the last sample and end - index is the count.
        // For example, with batchSize 3 and five samples in one section, index 0 gives a batch of
        // 3 and index 3 gives a batch of 2.
        val last = samples[end - 1]
        val batch = RunCadenceBatchEntity(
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
        dao.insertCadenceBatch(batch)
        val assigned = dao.claimCadenceSamples(
            clientSessionId,
            first.sourceGeneration,
            first.sectionId,
            first.sequence,
            last.sequence,
            nextBatchId
        )
        // A count that differs from itemCount means the stored rows in that range do not match the
        // samples just grouped.
        if (assigned != batch.itemCount) {
            throw ConflictingRunCadenceSampleException(
                "Cadence batch $nextBatchId did not cover its immutable sample range"
            )
        }
        sealed += RunRecoveryCodec.toActiveSession(batch)
        // The id is checked again after each increment, so overflow stops the loop before a
        // wrapped id is used.
        nextBatchId++
        require(nextBatchId > 0L) { "Cadence batch id overflow" }
        index = end
    }
    return sealed
}
