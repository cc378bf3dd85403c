package app.torvevio

import app.sport.entity.SportNoteMediaEntity
import kotlinx.coroutines.flow.FlowCollector
import segment.SegmentMedia

internal class UpdateTorveVioCoroutine(
    private val repositoryProvider: TorveVioRepository,
    private val sessionId: String,
    private val userId: String,
    private val sportType: String,
    private val appVersion: String,
    private val sourceDeviceId: String,
    private val isUploaded: Boolean,
    private val isDeleted: Boolean,
    private val sessionStartHeartRate: Int,
    private val sessionEndHeartRate: Int,
    private val sessionMinHeartRate: Int,
    private val sessionMaxHeartRate: Int,
    private val sessionAvgHeartRate: Int,
    private val sessionSteps: Int,
    private val sessionCalories: Int,
    private val sessionSpoShortStrokeCount: Int,
    private val mediaSessionState: Int,
    private val sessionSegments: List<SegmentMedia>?
) {
    /**
     * Upserts the session row, then may replace its segments, and emits the session id only after
     * all of these writes finish.
     */
    suspend operator fun invoke(collector: FlowCollector<String>) {
        val currentTime = System.currentTimeMillis()
        repositoryProvider.dao.upsertSession(
            id = sessionId,
            userId = userId,
            sportType = sportType,
            appVersion = appVersion,
            sourceDeviceId = sourceDeviceId,
            isUploaded = isUploaded,
            isDeleted = isDeleted,
            updatedAt = currentTime,
            sessionStartHeartRate = sessionStartHeartRate,
            sessionEndHeartRate = sessionEndHeartRate,
            sessionMinHeartRate = sessionMinHeartRate,
            sessionMaxHeartRate = sessionMaxHeartRate,
            sessionAvgHeartRate = sessionAvgHeartRate,
            sessionSteps = sessionSteps,
            sessionCalories = sessionCalories,
            sessionSpoShortStrokeCount = sessionSpoShortStrokeCount,
            mediaSessionState = mediaSessionState
        )
        // Null leaves stored segments untouched. An empty list still clears them, because the
        // delete runs before the empty check below.
        if (sessionSegments != null) {
            repositoryProvider.dao.deleteSegments(sessionId)
            // orderIndex keeps list position, so three segments get 0, 1 and 2. Each entity reads
            // the clock on its own, so its updatedAt can differ from the session's.
            val entities = sessionSegments.mapIndexed { index, item ->
                SportNoteMediaEntity(
                    id = 0L,
                    sessionId = sessionId,
                    uri = item.uri,
                    key = item.key,
                    mediaType = item.mediaType,
                    orderIndex = index,
                    updatedAt = System.currentTimeMillis()
                )
            }
            if (entities.isNotEmpty()) {
                repositoryProvider.dao.insertSegments(entities)
            }
        }
        collector.emit(sessionId)
    }
}
