package app.tracking2

/**
 * Lazy log message naming the track index being reported.
 */
class TrackMessage (
    private val index: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return "Track $index"
    }
}
