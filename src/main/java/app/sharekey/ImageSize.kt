package app.sharekey

/**
 * Pixel size of a decoded image; ImageSizeFunction fills it from the file header.
 */
data class ImageSize(
    val width: Int,
    val height: Int
)
