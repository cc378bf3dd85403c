/*
 * Pairs a frozen and a claimed copy of one pre-running checkpoint.
 */
package app.recovery2

data class CapturedRunPreRunningCheckpoint(
    val frozen: RunPreRunningCheckpoint,
    val claimed: RunPreRunningCheckpoint,
)
