/*
 * Holds one immutable reading of a run: distance, realtime pace with its source, status, counts
 * and last deltas, GPS accepted and rejected tallies, settled segments, active time and fallback
 * counts.
 */
package pace

/**
 * Data class, so equality, copy and toString cover all sixteen fields.
 */
data class RunningDataSnapshotV2(
    val distanceM: Double?,
    val realtimePaceSecPerKm: Double?,
    val realtimePaceSource: String,
    val realtimePaceSampleCount: Int,
    val realtimePaceStatus: String,
    val realtimePaceUpdateCount: Int,
    val realtimePaceDistanceDeltaM: Double?,
    val realtimePaceDurationDeltaMs: Long?,
    val paceUnavailableReason: String?,
    val acceptedGpsCount: Int,
    val rejectedGpsCount: Int,
    val settledSegmentCount: Int,
    val activeTimeMs: Long,
    val lastResolution: String,
    val distanceFallbackCount: Int,
    val paceFallbackCount: Int
)
