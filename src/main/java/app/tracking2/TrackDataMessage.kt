package app.tracking2

/**
 * Lazy log message pairing a track index with its track data.
 */
class TrackDataMessage (
    private val index: Int,
    private val data: Map<Any?, Any?>
) : () -> Any? {
    override fun invoke(): Any? {
        return "Track($index)，trackData=$data"
    }
}
