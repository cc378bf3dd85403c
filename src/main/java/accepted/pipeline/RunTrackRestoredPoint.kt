/*
 * Holds one restored track point: section, coordinates, optional altitude, timestamps and elapsed
 * durations.
 */
package accepted.pipeline

data class RunTrackRestoredPoint(
    val sectionId: Int,
    val latitude: Double,
    val longitude: Double,
    val altitudeMeters: Double?,
    val locationTimeMillis: Long,
    val elapsedRealtimeNanos: Long,
    val durationMillis: Long,
    val activeDurationMillis: Long,
)
