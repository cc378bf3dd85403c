/*
 * Adapts an ImagePreloader to ImagePreloadStarter by passing each image URL to its preload call.
 */
package app.sharekey

class PreloadReference(
    private val receiver: ImagePreloader,
) : ImagePreloadStarter {
    override suspend fun invoke(imageUrl: String): ShareKeyPreloadedImage? {
        return receiver.preload(imageUrl)
    }
}
