/*
 * Holds one location fix with its section, timing and running totals, plus a callback for after a
 * durable commit. toCandidate stamps the fix with a session source and a sequence number to build
 * an AcceptedRunPoint.
 */
package accepted.pipeline

data class AcceptedRunPointObservation(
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
    val afterDurableCommit: () -> Any?,
) {
    /**
     * The callback is not carried into the result. Session id and generation come from source,
     * sequence comes from the caller, and every other field is copied unchanged.
     */
    fun toCandidate(
        source: AcceptedRunPointSource,
        sequence: Long,
    ): AcceptedRunPoint =
        AcceptedRunPoint(
            clientSessionId = source.clientSessionId,
            sourceGeneration = source.sourceGeneration,
            sequence = sequence,
            sectionId = sectionId,
            latitude = latitude,
            longitude = longitude,
            altitudeMeters = altitudeMeters,
            accuracyMeters = accuracyMeters,
            provider = provider,
            locationTimeMillis = locationTimeMillis,
            elapsedRealtimeNanos = elapsedRealtimeNanos,
            durationMillis = durationMillis,
            activeDurationMillis = activeDurationMillis,
            distanceMeters = distanceMeters,
            calories = calories,
        )
}
