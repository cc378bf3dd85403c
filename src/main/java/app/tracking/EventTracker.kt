package app.tracking

/**
 * What a tracker does with an event, under each name its callers send it with.
 */
interface EventTracker {
    fun track(event: TrackEvent?)

    fun send(event: TrackEvent?) = track(event)

    fun trackEvent(event: TrackEvent?) = track(event)

    fun report(event: TrackEvent?) = track(event)

    fun finishEvent(event: TrackEvent?) = track(event)

    fun submit(event: TrackEvent?) = track(event)

    companion object {
        /** The app's one tracker. */
        @JvmStatic fun get(): EventTracker = TrackerFactory.getTracker()
    }
}
