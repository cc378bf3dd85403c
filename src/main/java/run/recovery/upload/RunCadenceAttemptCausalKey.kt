/*
 * Identifies one cadence upload attempt; construction fails on a blank task id or token, or on a
 * non-positive batch id.
 */
package run.recovery.upload

data class RunCadenceAttemptCausalKey(
    val taskId: String,
    val batchId: Long,
    val attemptToken: String,
) {
    init {
        require(taskId.isNotBlank()) { "Cadence task id is required" }
        require(batchId > 0L) { "Cadence batch id must be positive" }
        require(attemptToken.isNotBlank()) { "Cadence attempt token is required" }
    }
}
