/*
 * Releases a cadence batch attempt by writing the completion state and any next-attempt times,
 * guarded by state version and attempt token. It returns the reloaded batch, or null if the guard
 * fails or the batch is gone.
 */
package run.recovery.store

suspend fun completeCadenceBatchCoroutine(
    store: RoomRunRecoveryStore,
    clientSessionId: String,
    batchId: Long,
    expectedStateVersion: Long,
    attemptToken: String,
    completion: BatchState,
    nowWallTimeMillis: Long,
    nextAttemptElapsedMillis: Long?,
    nextAttemptWallTimeMillis: Long?,
): RunCadenceBatch? {
    // The completion is stored by its enum name, so renaming a BatchState constant changes what
    // gets written.
    val rows = store.dao.releaseCadenceBatchAttempt(
        clientSessionId, batchId, expectedStateVersion, attemptToken, completion.name,
        nowWallTimeMillis, nextAttemptElapsedMillis, nextAttemptWallTimeMillis,
    )
    // Any other row count means the batch was no longer held by this attempt.
    if (rows != 1) {
        return null
    }
    return store.dao.getCadenceBatch(batchId, clientSessionId)?.let(RunRecoveryCodec::toActiveSession)
}
