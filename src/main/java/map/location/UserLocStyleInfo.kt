package map.location

/**
 * @param imageInfo List<LocationImageInfo>
 */
// 样式参数
data class UserLocStyleInfo(
    val layout: UserLocLayoutInfo,
    val imageInfo: List<LocationImageInfo>
)
