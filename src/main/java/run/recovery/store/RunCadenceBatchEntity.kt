package run.recovery.store

/**
 * Stored cadence batch row. Claim and completion compare stateVersion before changing it.
 */
data class RunCadenceBatchEntity(
    val clientSessionId: String,
    val batchId: Long,
    val sourceGeneration: Long,
    val sectionId: Long,
    val firstSequence: Long,
    val lastSequence: Long,
    val itemCount: Int,
    val state: String,
    val stateVersion: Long,
    val attemptToken: String?,
    val attemptCount: Int,
    val updatedAtMillis: Long,
    val nextAttemptElapsedMillis: Long?,
    val nextAttemptWallTimeMillis: Long?,
)
