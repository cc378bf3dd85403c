package app.dispatch

import accepted.pipeline.AcceptedRunPointCandidate
import accepted.pipeline.AcceptedRunPointObservation
import accepted.pipeline.AcceptedRunPointSource

/**
 * Runs the point filter for an installed reservation and turns its candidate into the observation
 * that PointAcceptor hands to the reservation's sink. A dropped fix, or a candidate without a
 * durable projection, gives null.
 */
class ObservationFactory(
    private val filter: () -> AcceptedRunPointCandidate?,
) : (AcceptedRunPointSource, Long) -> AcceptedRunPointObservation? {
    override fun invoke(source: AcceptedRunPointSource, sequence: Long): AcceptedRunPointObservation? {
        val candidate = filter() ?: return null
        val projection = candidate.durableProjection ?: return null
        val point = candidate.point
        return AcceptedRunPointObservation(
            sectionId = projection.sectionId,
            latitude = point.latitude,
            longitude = point.longitude,
            altitudeMeters = point.altitude,
            accuracyMeters = candidate.accuracyMeters,
            provider = candidate.provider,
            locationTimeMillis = point.locatetime,
            elapsedRealtimeNanos = point.elapsedRealtimeMs * 1_000_000L,
            durationMillis = point.sessionElapsedMillis ?: 0L,
            activeDurationMillis = point.activeElapsedMillis ?: 0L,
            distanceMeters = projection.distanceMeters,
            calories = projection.calories,
            afterDurableCommit = candidate.afterDurableCommit,
        )
    }
}
