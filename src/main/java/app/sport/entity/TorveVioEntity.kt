/*
 * Holds one session record and converts it into a TorveVioDto, attaching media records that the
 * caller supplies.
 */
package app.sport.entity

import sport.dto.SportMediaDto
import sport.dto.TorveVioDto

data class TorveVioEntity(
    val sessionId: String,
    val userId: String,
    val title: String?,
    val content: String?,
    val emojiUnicode: String?,
    val emojiText: String?,
    val noteId: String?,
    val shoeId: String?,
    val shoeName: String?,
    val shoeBrand: String?,
    val isEnded: Boolean,
    val isActive: Boolean,
    val createTime: Long,
    val updateTime: Long,
    val distance: Int,
    val displayDistance: Int,
    val marathonDistance: Int,
    val duration: Int,
    val calories: Int,
    val avgSpeed: Int,
    val avgStepFrequency: Int,
    val totalAscent: Int,
    val avgHeartRate: Int,
) {
    /**
     * Every element of mediaList is mapped in list order, whatever its sessionId. A null list
     * gives null medias, while an empty list gives an empty list.
     */
    fun toModel(mediaList: List<SportNoteMediaEntity>?): TorveVioDto {
        return TorveVioDto(
            sessionId = sessionId,
            userId = userId,
            noteId = noteId,
            title = title,
            content = content,
            emojiUnicode = emojiUnicode,
            emojiText = emojiText,
            medias = mediaList?.map {
                // The arguments are positional, in the order mediaUri, then mediaType, then
                // mediaKey, and id, orderIndex and createTime are not carried over.
                SportMediaDto(it.mediaUri, it.mediaType, it.mediaKey)
            },
            isEnded = isEnded,
            isActive = isActive,
            distance = distance,
            displayDistance = displayDistance,
            marathonDistance = marathonDistance,
            duration = duration,
            calories = calories,
            avgSpeed = avgSpeed,
            avgStepFrequency = avgStepFrequency,
            totalAscent = totalAscent,
            avgHeartRate = avgHeartRate,
        )
    }
}
