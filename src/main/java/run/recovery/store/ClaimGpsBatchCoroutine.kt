/*
 * Claims a GPS batch for one attempt with a conditional update that checks the batch's state
 * version. If the row count is not one, null is returned; otherwise the batch is fetched by id and
 * session.
 */
package run.recovery.store

suspend fun claimGpsBatchCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
    batchId: Long,
    expectedStateVersion: Long,
    attemptToken: String,
    nowElapsedMillis: Long,
    nowWallTimeMillis: Long,
): RunGpsBatch? {
    val rows = store.dao.claimGpsBatch(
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
    // A batch that is missing after a successful claim also yields null, not an error.
    val item = store.dao.getGpsBatch(batchId, clientSessionId)
    return item?.let(RunRecoveryCodec::toSessionEntity)
}
