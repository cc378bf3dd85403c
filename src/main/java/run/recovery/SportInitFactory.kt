/*
 * Converts a recovery session, its accepted points and display metadata into SportInitData. Points
 * are ordered and grouped into track sections. They are then filtered to derive the map center and
 * start point, and session totals are clamped into Int range.
 */
package run.recovery

import com.dorbevo.sigma.trail.bean.response.TrackPoint
import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.dorbevo.sigma.trail.model.SportInitData
import run.recovery.store.RunAcceptedPoint
import run.recovery.store.RunRecoverySession

object SportInitFactory {
    fun buildSportInitData(
        session: RunRecoverySession,
        acceptedPoints: List<RunAcceptedPoint>,
        metadata: RunRecoveryDisplayMetadata,
    ): SportInitData {
        // Sorting by sourceGeneration, then sequence, fixes point order regardless of input order.
        val orderedPoints = acceptedPoints.sortedWith(
            compareBy(RunAcceptedPoint::sourceGeneration, RunAcceptedPoint::sequence),
        )
        val sections = mutableListOf<TrackPointSection>()
        orderedPoints.forEach { point ->
            val sectionNumber = point.sectionId.coerceIn(1, Int.MAX_VALUE.toLong()).toInt()
            val trackPoint = TrackPoint(
                point.payload.latitude,
                point.payload.longitude,
                point.payload.locationTimeMillis,
            )
            val lastSection = sections.lastOrNull()
            // Only consecutive points sharing a section number merge, so ids 1,1,2,1 give three
            // sections indexed 1,2,3 with numbers 1,2,1.
            if (lastSection?.section == sectionNumber) {
                sections[sections.lastIndex] =
                    TrackPointSection.copyWithPoints(lastSection, lastSection.points + trackPoint)
            } else {
                sections += TrackPointSection(
                    sections.size + 1,
                    listOf(trackPoint),
                    sectionNumber,
                )
            }
        }
        // A point with either coordinate exactly 0.0 is excluded from the start and center but
        // stays in trackPoints.
        val pathPoints = sections.flatMap { it.points }.filter { it.latitude != 0.0 && it.longitude != 0.0 }
        val startPoint = pathPoints.firstOrNull()
        // The center is the bounding-box midpoint, so latitudes 10.0 and 20.0 give 15.0; with no
        // usable points it is 0.0.
        val centerLat = if (pathPoints.isEmpty()) 0.0 else (pathPoints.minOf { it.latitude } + pathPoints.maxOf { it.latitude }) / 2.0
        val centerLng = if (pathPoints.isEmpty()) 0.0 else (pathPoints.minOf { it.longitude } + pathPoints.maxOf { it.longitude }) / 2.0
        // Duration is whole seconds clamped to 0..Int.MAX_VALUE, so 90500 ms gives 90. Negative
        // calories become 0, and a blank jalveNorId becomes null.
        return SportInitData(
            trackPoints = sections,
            duration = (session.activeDurationMillis / 1_000L).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt(),
            distance = session.distanceMeters,
            calories = session.calories.coerceAtLeast(0.0).toInt(),
            startTime = session.createdAtMillis,
            noteId = session.trackId,
            noteTitle = metadata.noteTitle,
            centerLat = centerLat,
            centerLng = centerLng,
            startLat = startPoint?.latitude ?: 0.0,
            startLng = startPoint?.longitude ?: 0.0,
            jalveNorId = metadata.jalveNorId?.trim()?.takeIf(String::isNotEmpty),
            jalveNorMap = metadata.jalveNorMap,
            lastSessionElapsedMillis = session.durationMillis,
            lastActiveElapsedMillis = session.activeDurationMillis,
        )
    }
}
