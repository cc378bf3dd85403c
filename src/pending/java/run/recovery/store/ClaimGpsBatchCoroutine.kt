package run.recovery.store

/**
 * Claims a GPS batch for one attempt token. Returns null when the compare-and-set changes no row.
 */
suspend fun claimGpsBatchCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
    batchId: Long,
    expectedStateVersion: Long,
    attemptToken: String,
    nowElapsedMillis: Long,
    nowWallTimeMillis: Long,
): RunGpsBatch? {
    val rows = store.dao.updateBatchAttempt(
        clientSessionId = clientSessionId,
        batchId = batchId,
        expectedStateVersion = expectedStateVersion,
        attemptToken = attemptToken,
        nowElapsedMillis = nowElapsedMillis,
        nowWallTimeMillis = nowWallTimeMillis,
    )
    // Any other row count means the claim lost the compare-and-set.
    if (rows != 1) {
        return null
    }
    val item = store.dao.loadBatchItem(batchId, clientSessionId)
    // May still be null if the batch cannot be reloaded.
    return item?.let(RunRecoveryCodec::toSessionEntity)
}
