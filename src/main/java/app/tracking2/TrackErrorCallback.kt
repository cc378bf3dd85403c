package app.tracking2

/**
 * Async error handler: casts its argument to Throwable and passes it to notifyTrackFailed with the
 * stored index.
 */
class TrackErrorCallback(
    private val tracker: DslTracker,
    private val index: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val it = p1 as Throwable
        tracker.notifyTrackFailed(index, it)
    }
}
