package param

/**
 * What a new sport session row is created from: its ids, the note text and emoji, the shoe worn,
 * its end and active flags and its totals (the columns of the sport_sessions table).
 */
data class SportSessionParams(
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
