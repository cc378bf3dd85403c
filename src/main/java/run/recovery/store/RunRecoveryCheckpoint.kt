/*
 * Snapshot of run totals: distance, total and active durations, calories, section, and an optional
 * last location wall time.
 */
package run.recovery.store

data class RunRecoveryCheckpoint(
    val distanceMeters: Double,
    val durationMillis: Long,
    val activeDurationMillis: Long,
    val calories: Double,
    val sectionId: Long,
    val lastLocationWallTimeMillis: Long?,
)
