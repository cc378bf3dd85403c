/*
 * Identifies one upload attempt; data class equality compares all three fields.
 */
package run.recovery.upload

data class RunGpsAttemptCausalKey(
    val trackId: String,
    val batchId: Long,
    val attemptToken: String,
)
