package app.sharekey

/**
 * Adapts ImagePreloader.preload to a suspend function taking an image URL.
 */
class PreloadReference(
    private val receiver: ImagePreloader,
) : suspend (String) -> Any? {
    override suspend fun invoke(imageUrl: String): Any? {
        return receiver.preload(imageUrl)
    }
}
