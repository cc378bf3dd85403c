package app.sharekey

/**
 * Forwards image preload observations to ShareKeyLogger as a plain function value.
 */
class ImagePreloadReference(
    private val receiver: ShareKeyLogger,
) : (ShareKeyImagePreloadObservation) -> Unit {
    override fun invoke(observation: ShareKeyImagePreloadObservation) {
        receiver.imagePreload(observation)
    }
}
