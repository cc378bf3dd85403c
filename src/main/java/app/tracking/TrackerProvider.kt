package app.tracking

/**
 * Gives the Tracker that TrackerFactory holds.
 */
object TrackerProvider {
    @JvmStatic fun get(): Tracker = TrackerFactory.getTracker()

    @JvmStatic fun getTracker(): Tracker = TrackerFactory.getTracker()
}
