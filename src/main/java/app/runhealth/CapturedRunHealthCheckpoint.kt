/*
 * Pairs two run records: a frozen one and a claimed one.
 */
package app.runhealth

data class CapturedRunHealthCheckpoint(
    val frozen: RunRecord,
    val claimed: RunRecord
)
