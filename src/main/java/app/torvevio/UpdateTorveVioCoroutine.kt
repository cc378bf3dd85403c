/*
 * Saves a sport session in up to three steps. The session fields are written through the DAO. A
 * new row is inserted when the write changed nothing and a user id is known. The media list may
 * then be replaced in full. All inputs are held as constructor state, and the whole sequence runs
 * when the instance is called with a flow collector.
 */
package app.torvevio

import app.sport.entity.SportNoteMediaEntity
import app.sport.entity.TorveVioEntity
import kotlinx.coroutines.flow.FlowCollector
import sport.dto.SportMediaDto

internal class UpdateTorveVioCoroutine(
    private val repositoryProvider: TorveVioRepository,
    private val sessionId: String,
    private val title: String?,
    private val content: String?,
    private val emojiUnicode: String?,
    private val emojiText: String?,
    private val isEnded: Boolean,
    private val isActive: Boolean,
    private val distance: Int,
    private val displayDistance: Int,
    private val marathonDistance: Int,
    private val duration: Int,
    private val calories: Int,
    private val avgSpeed: Int,
    private val avgStepFrequency: Int,
    private val totalAscent: Int,
    private val avgHeartRate: Int,
    private val sessionSegments: List<SportMediaDto>?,
    private val userId: String? = null
) {
    /**
     * Updates the stored session row, then may replace its medias, and emits the session id only after
     * all of these writes finish.
     */
    suspend operator fun invoke(collector: FlowCollector<String>) {
        // One timestamp is used for the update time and, on insert, for both time columns, so all
        // three values match.
        val currentTime = System.currentTimeMillis()
        val changed = repositoryProvider.dao.upsertSession(
            sessionId = sessionId,
            title = title,
            content = content,
            emojiUnicode = emojiUnicode,
            emojiText = emojiText,
            isEnded = isEnded,
            isActive = isActive,
            updateTime = currentTime,
            distance = distance,
            displayDistance = displayDistance,
            marathonDistance = marathonDistance,
            duration = duration,
            calories = calories,
            avgSpeed = avgSpeed,
            avgStepFrequency = avgStepFrequency,
            totalAscent = totalAscent,
            avgHeartRate = avgHeartRate
        )
        // The update touches no row when the session was never stored: with a user id, create it.
        if (changed == 0 && userId != null) {
            // The four null arguments and the two timestamps are passed by position, so any change
            // to the order of TorveVioEntity's constructor parameters must also be made here. When
            // userId is null and no row was changed, nothing is stored, but the id is still
            // emitted.
            repositoryProvider.dao.insertTorveVio(TorveVioEntity(sessionId, userId, title, content, emojiUnicode, emojiText,
                null, null, null, null, isEnded, isActive, currentTime, currentTime, distance, displayDistance,
                marathonDistance, duration, calories, avgSpeed, avgStepFrequency, totalAscent, avgHeartRate))
        }
        // A null list leaves the stored medias untouched. An empty list clears them, because the
        // delete still runs and only the insert is skipped.
        if (sessionSegments != null) {
            repositoryProvider.dao.deleteMediasBySession(sessionId)
            // Each media's orderIndex is its position in the given list, so the third item gets 2.
            // Every entity gets id 0. createTime is read once per item, so it can differ slightly
            // from the session's timestamp.
            val entities = sessionSegments.mapIndexed { index, item ->
                SportNoteMediaEntity(
                    id = 0L,
                    sessionId = sessionId,
                    mediaUri = item.mediaUri,
                    mediaKey = item.mediaKey,
                    mediaType = item.mediaType,
                    orderIndex = index,
                    createTime = System.currentTimeMillis()
                )
            }
            if (entities.isNotEmpty()) {
                repositoryProvider.dao.insertMedias(entities)
            }
        }
        // The id is emitted even when neither the update nor the insert stored anything.
        collector.emit(sessionId)
    }
}
