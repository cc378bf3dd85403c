package app.sharekey

/**
 * preloadedImage may be null, and trackParams values may be null.
 */
data class ShareKeyPopupEvent(
    val occurrence: ShareKeyOccurrence,
    val content: ShareKeyPopupContent,
    val preloadedImage: ShareKeyPreloadedImage?,
    val trackParams: Map<String, Any?>,
) {
    // The same event carrying the given preloaded image (null when none could be loaded).
    fun withPreloadedImage(image: ShareKeyPreloadedImage?): ShareKeyPopupEvent = copy(preloadedImage = image)
}
