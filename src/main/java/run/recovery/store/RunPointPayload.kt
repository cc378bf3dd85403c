/*
 * One location fix with its timing, plus the run's duration, active duration, distance and
 * calories recorded with it.
 */
package run.recovery.store

data class RunPointPayload(
    val latitude: Double,
    val longitude: Double,
    val altitudeMeters: Double?,
    val accuracyMeters: Float,
    val provider: String?,
    val locationTimeMillis: Long,
    val elapsedRealtimeNanos: Long,
    val durationMillis: Long,
    val activeDurationMillis: Long,
    val distanceMeters: Double,
    val calories: Double
)
