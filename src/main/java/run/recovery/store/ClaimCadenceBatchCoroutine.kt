/*
 * Claims a cadence batch for one attempt with a conditional update that checks the batch's state
 * version. If the claim fails, null is returned; otherwise the stored batch is read back.
 */
package run.recovery.store

suspend fun claimCadenceBatchCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
    batchId: Long,
    expectedStateVersion: Long,
    attemptToken: String,
    nowElapsedMillis: Long,
    nowWallTimeMillis: Long,
): RunCadenceBatch? {
    val rows = store.dao.claimCadenceBatch(
        clientSessionId,
        batchId,
        expectedStateVersion,
        attemptToken,
        nowWallTimeMillis,
        nowElapsedMillis,
    )
    // Any other row count means the claim lost the compare-and-set.
    if (rows != 1) {
        return null
    }
    // Scans all of the session's cadence batches for this id, so a batch removed after the claim
    // yields null.
    return store.dao.loadCadenceBatches(clientSessionId).firstOrNull { it.batchId == batchId }?.let(RunRecoveryCodec::toActiveSession)
}
