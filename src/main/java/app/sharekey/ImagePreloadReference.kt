package app.sharekey

/**
 * Forwards image preload results to ShareKeyLogger.
 */
class ImagePreloadReference(
    private val receiver: ShareKeyLogger,
) : ImagePreloadReporter {
    override fun invoke(result: PreloadResult) {
        ShareKeyLogger.logPreloadResult(result)
    }
}
