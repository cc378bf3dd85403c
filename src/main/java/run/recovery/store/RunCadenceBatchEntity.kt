/*
 * Holds one cadence batch row: its sequence range and item count, state as text, a state version,
 * a nullable attempt token, an attempt count and nullable next-attempt times. @JvmField exposes
 * each value as a plain Java field.
 */
package run.recovery.store

data class RunCadenceBatchEntity(
    @JvmField val clientSessionId: String,
    @JvmField val batchId: Long,
    @JvmField val sourceGeneration: Long,
    @JvmField val sectionId: Long,
    @JvmField val firstSequence: Long,
    @JvmField val lastSequence: Long,
    @JvmField val itemCount: Int,
    @JvmField val state: String,
    @JvmField val stateVersion: Long,
    @JvmField val attemptToken: String?,
    @JvmField val attemptCount: Int,
    @JvmField val updatedAtMillis: Long,
    @JvmField val nextAttemptElapsedMillis: Long?,
    @JvmField val nextAttemptWallTimeMillis: Long?,
)
