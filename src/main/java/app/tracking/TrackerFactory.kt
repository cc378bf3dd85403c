package app.tracking

/**
 * Hands out the app's one Tracker.
 */
object TrackerFactory {
    private val tracker = Tracker()

    @JvmStatic fun getTracker(): Tracker = tracker
}
