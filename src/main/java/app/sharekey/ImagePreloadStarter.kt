package app.sharekey

/**
 * Starts the preload of a share-key popup's image; null when no image could be loaded.
 */
interface ImagePreloadStarter {
    suspend fun invoke(imageUrl: String): ShareKeyPreloadedImage?
}
