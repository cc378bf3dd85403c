/*
 * Holds a schema version, a reason text and a creation time in milliseconds.
 */
package run.recovery.store

data class RunRecoveryBlockMarker(
    val schemaVersion: Int,
    val reason: String,
    val createdAtMillis: Long,
)
