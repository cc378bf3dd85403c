/*
 * Holds one immutable realtime pace reading with sample and update counts, status and the last
 * distance and duration deltas.
 */
package pace

data class ThresholdRealtimePaceSnapshotV2(
    val paceSecPerKm: Double?,
    val sampleCount: Int,
    val status: String,
    val updateCount: Int,
    val lastDistanceDeltaM: Double?,
    val lastDurationDeltaMs: Long?
)
