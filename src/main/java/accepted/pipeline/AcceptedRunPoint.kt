/*
 * Immutable record of one accepted run point: source identity, sequence and section, the location
 * fix with accuracy and provider, its timestamps, and duration, distance and calorie figures.
 */
package accepted.pipeline

data class AcceptedRunPoint(
    val clientSessionId: String,
    val sourceGeneration: Long,
    val sequence: Long,
    val sectionId: Long,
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
    val calories: Double,
)
