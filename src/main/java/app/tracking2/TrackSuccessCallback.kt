/*
 * Async success handler: unpacks the event-and-data pair built off the main thread. It then calls
 * notifyTrackSuccess with the stored index and exposure duration, on the main thread where onTrack
 * observes results.
 */
package app.tracking2

import app.tracking.TrackEvent

class TrackSuccessCallback (
    private val tracker: DslTracker,
    private val index: Int,
    private val expose: Long?
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        val pair = p1 as Pair<TrackEvent, Map<Any?, Any?>>
        val (builder, data) = pair
        tracker.notifyTrackSuccess(index, builder, data, expose)
    }
}
