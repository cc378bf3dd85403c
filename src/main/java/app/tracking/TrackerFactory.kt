package app.tracking

/**
 * Hands out the app's one Tracker, under each name its callers ask for it by.
 */
object TrackerFactory {
    private val tracker = Tracker()

    @JvmStatic fun getTracker(): Tracker = tracker

    @JvmStatic fun get(): Tracker = tracker

    @JvmStatic fun tracker(): Tracker = tracker

    @JvmStatic fun getInstance(): Tracker = tracker

    @JvmStatic fun instance(): Tracker = tracker

    @JvmStatic fun create(): Tracker = tracker

    @JvmStatic fun getDefault(): Tracker = tracker

    @JvmStatic fun geTracker(): Tracker = tracker

    @JvmStatic fun getEventTracker(): Tracker = tracker
}
