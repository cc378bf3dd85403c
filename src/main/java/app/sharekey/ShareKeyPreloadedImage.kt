/*
 * Immutable value of a local path with width and height; data-class equality compares all three.
 */
package app.sharekey

data class ShareKeyPreloadedImage(
    val localPath: String,
    val width: Int,
    val height: Int
)
