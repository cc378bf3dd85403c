package app.tracking

/**
 * Gives the Tracker that TrackerFactory holds.
 */
object TrackerManager {
    @JvmStatic fun get(): Tracker = TrackerFactory.getTracker()

    @JvmStatic fun getInstance(): Tracker = TrackerFactory.getTracker()
}
