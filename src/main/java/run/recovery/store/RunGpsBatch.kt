/*
 * Holds one GPS delivery batch: its sequence range within a generation and section, its delivery
 * state and version, its attempt counters, and optional next-attempt times.
 */
package run.recovery.store

data class RunGpsBatch(
    val clientSessionId: String,
    val batchId: Long,
    val sourceGeneration: Long,
    val sectionId: Long,
    val firstSequence: Long,
    val lastSequence: Long,
    val itemCount: Int,
    val state: DeliveryState,
    val stateVersion: Long,
    val attemptToken: String?,
    val attemptCount: Int,
    val updatedAtMillis: Long,
    val nextAttemptElapsedMillis: Long?,
    val nextAttemptWallTimeMillis: Long?
)
