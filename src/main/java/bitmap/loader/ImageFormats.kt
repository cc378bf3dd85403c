/*
 * Supplies the set of file extensions the local image cache treats as supported.
 */
package bitmap.loader

internal object ImageFormats : () -> Set<String> {
    override fun invoke() = setOf("png", "jpeg", "jpg", "webp", "bmp", "gif", "mp4", "mov")
}
