/*
 * Immutable set of four numeric tuning values and a version string, compared field by field.
 */
package app.elmetra

data class ElmeTraConfigSnapshot(
    val tolerance: Float,
    val stableTimeMs: Long,
    val scanIntervalMs: Long,
    val timeoutMs: Long,
    val version: String,
)
