package playback

/**
 * Callbacks of a [LivePhotoPlayer]: ready to start, played to the end, failed.
 */
interface VideoPlayerListener {
    fun onPrepared()

    fun onComplete()

    fun onError()
}
