package sport.dto

/**
 * 运动会话
 */
data class TorveVioDto(
    val sessionId: String,
    val userId: String,
    val noteId: String?,
    val title: String?,
    val content: String?,
    val emojiUnicode: String?,
    val emojiText: String?,
    val medias: List<SportMediaDto>?,
    val isEnded: Boolean,
    val isActive: Boolean,
    val distance: Int,
    val displayDistance: Int,
    val marathonDistance: Int,
    val duration: Int,
    val calories: Int,
    val avgSpeed: Int,
    val avgStepFrequency: Int,
    val totalAscent: Int,
    val avgHeartRate: Int,
)
