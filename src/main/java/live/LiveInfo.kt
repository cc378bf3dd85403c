package live

/**
 * Where a live photo's video is: a file of its own ([path]), or a byte range of the photo file
 * ([timeRange]), as the player's file-descriptor source takes them.
 */
data class LiveInfo(
    val path: String? = null,
    val timeRange: TimeRange? = null
) {
    /** The video's bytes inside the photo file: [offset] from the start, [length] long. */
    data class TimeRange(val offset: Long, val length: Long)
}
