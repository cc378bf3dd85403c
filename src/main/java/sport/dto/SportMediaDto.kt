package sport.dto

/**
 * 运动会话中的媒体
 */
data class SportMediaDto(
    val mediaUri: String?,
    val mediaType: Int,
    val mediaKey: String?,
)
