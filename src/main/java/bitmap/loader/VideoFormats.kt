/*
 * Supplies the extensions, mp4 and mov, that the image loader treats as video.
 */
package bitmap.loader

internal object VideoFormats : () -> Set<String> {
    override fun invoke() = setOf("mp4", "mov")
}
