/*
 * Builds a cold flow that, when collected, inserts one session row through the repository's dao,
 * copying each params field and stamping both times from the clock, then emits the session id;
 * createTorveVio reads it with first().
 */
package app.torvevio

import app.sport.entity.TorveVioEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import param.SportSessionParams

fun CreateTorveVioFlow(params: SportSessionParams, repository: TorveVioRepository): Flow<String> = flow<String> {
    // Create and update time both hold creation time in epoch milliseconds. Update time is read second, so it can
    // be a millisecond later.
    val currentTimeMillis = System.currentTimeMillis()
    val currentTimeMillis2 = System.currentTimeMillis()
    // The emit follows the insert, so a collector gets the id only after the dao call returns; if
    // it throws, nothing is emitted.
    repository.dao.insertTorveVio(
        TorveVioEntity(
            sessionId = params.sessionId,
            userId = params.userId,
            title = params.title,
            content = params.content,
            emojiUnicode = params.emojiUnicode,
            emojiText = params.emojiText,
            noteId = params.noteId,
            shoeId = params.shoeId,
            shoeName = params.shoeName,
            shoeBrand = params.shoeBrand,
            isEnded = params.isEnded,
            isActive = params.isActive,
            createTime = currentTimeMillis,
            updateTime = currentTimeMillis2,
            distance = params.distance,
            displayDistance = params.displayDistance,
            marathonDistance = params.marathonDistance,
            duration = params.duration,
            calories = params.calories,
            avgSpeed = params.avgSpeed,
            avgStepFrequency = params.avgStepFrequency,
            totalAscent = params.totalAscent,
            avgHeartRate = params.avgHeartRate
        )
    )
    // The id emitted is the one from params, so callers get back what they passed in.
    emit(params.sessionId)
}
