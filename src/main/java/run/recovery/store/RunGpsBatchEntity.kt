package run.recovery.store

/**
 * Stores state as a raw String, and either next-attempt time may be null.
 */
data class RunGpsBatchEntity(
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
    val nextAttemptWallTimeMillis: Long?
)
