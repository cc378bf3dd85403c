/*
 * Releases a GPS batch attempt by writing the completion state and any next-attempt times, guarded
 * by state version and attempt token. It returns the reloaded batch, or null if the guard fails or
 * the batch cannot be found.
 */
package run.recovery.store

suspend fun completeGpsBatchCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
    batchId: Long,
    expectedStateVersion: Long,
    attemptToken: String,
    completion: DeliveryState,
    nowWallTimeMillis: Long,
    nextAttemptElapsedMillis: Long?,
    nextAttemptWallTimeMillis: Long?,
): RunGpsBatch? {
    // The DeliveryState is passed by enum name, and null next-attempt times are passed through
    // unchanged.
    val rows = store.dao.releaseGpsBatchAttempt(
        clientSessionId,
        batchId,
        expectedStateVersion,
        attemptToken,
        completion.name,
        nowWallTimeMillis,
        nextAttemptElapsedMillis,
        nextAttemptWallTimeMillis,
    )
    // Any other row count means the batch was no longer held by this attempt.
    if (rows != 1) {
        return null
    }
    val item = store.dao.getGpsBatch(batchId, clientSessionId)
    return item?.let(RunRecoveryCodec::toSessionEntity)
}
