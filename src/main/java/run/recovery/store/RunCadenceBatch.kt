/*
 * Plain value holding one cadence batch: its session, sequence range and item count, its delivery
 * state with version, and its retry attempt bookkeeping.
 */
package run.recovery.store

data class RunCadenceBatch(
    val clientSessionId: String,
    val batchId: Long,
    val sourceGeneration: Long,
    val sectionId: Long,
    val firstSequence: Long,
    val lastSequence: Long,
    val itemCount: Int,
    val state: BatchState,
    val stateVersion: Long,
    val attemptToken: String?,
    val attemptCount: Int,
    val updatedAtMillis: Long,
    val nextAttemptElapsedMillis: Long?,
    val nextAttemptWallTimeMillis: Long?,
)
