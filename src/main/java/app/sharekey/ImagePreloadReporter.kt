package app.sharekey

/**
 * Hears each stage of a share-key image preload.
 */
fun interface ImagePreloadReporter {
    fun invoke(result: PreloadResult)
}
