/*
 * Stores one cadence sample, but only for the global active session whose client session id and
 * source generation match the sample; otherwise it throws StaleRunRecoverySessionException. If the
 * insert adds a row, the sample's sequence must be exactly one past the highest sequence stored
 * before it. If the insert is ignored, the call is treated as a retry: the stored row is decoded
 * under runCryptoGuarded and compared with the sample. An equal row gives DUPLICATE, and a
 * different one throws ConflictingRunCadenceSampleException.
 */
package run.recovery.store

import com.dorbevo.sigma.run.recovery.persistence.ConflictingRunCadenceSampleException
import com.dorbevo.sigma.run.recovery.persistence.StaleRunRecoverySessionException

internal suspend fun RoomRunRecoveryStore.persistCadenceSample(
    sample: RunCadenceSample,
    sampleEntity: RunCadenceSampleEntity
): InsertOutcome {
    val active = dao.loadActiveSession()
        ?: throw StaleRunRecoverySessionException("No global active run session")
    if (active.clientSessionId != sample.clientSessionId ||
        active.sourceGeneration != sample.sourceGeneration
    ) {
        throw StaleRunRecoverySessionException("Cadence sample belongs to a stale or different run session")
    }
    // This is read before the insert so that the new row is not counted; for example, a stored
    // maximum of 6 accepts only sequence 7.
    val lastSequence = dao.maxCadenceSampleSeq(sample.sourceGeneration, sample.clientSessionId)
    // -1 means the insert was ignored because the row already exists
    val inserted = dao.insertCadenceSample(sampleEntity)
    if (inserted != -1L) {
        if (lastSequence != sample.sequence - 1L) {
            throw StaleRunRecoverySessionException(
                "Cadence sequence ${sample.sequence} is not the next continuous sample"
            )
        }
        return InsertOutcome.INSERTED
    }
    // A missing row after an ignored insert is reported as a conflict, not a stale session.
    val existing = dao.getCadenceSample(
        sample.clientSessionId,
        sample.sourceGeneration,
        sample.sequence
    ) ?: throw ConflictingRunCadenceSampleException("Cadence conflict without existing row")
    if (runCryptoGuarded { existing.toDomain() } != sample) {
        throw ConflictingRunCadenceSampleException(
            "Cadence sequence ${sample.sequence} has a different payload"
        )
    }
    return InsertOutcome.DUPLICATE
}
