package app.tracking

import android.util.Log
import java.util.ArrayDeque

/**
 * Records tracker events: each tracked event is stamped with the time, logged, and kept in a bounded
 * queue (the oldest dropped past MAX_PENDING) until drainPending hands them on for upload.
 */
open class Tracker : EventTracker2 {
    private val pending = ArrayDeque<TrackEvent>()

    override fun track(event: TrackEvent?) {
        if (event == null) return
        event.timestamp = System.currentTimeMillis()
        Log.d(TAG, event.toString())
        synchronized(pending) {
            if (pending.size >= MAX_PENDING) pending.pollFirst()
            pending.addLast(event)
        }
    }

    /** Takes every event tracked so far, oldest first, and empties the queue. */
    fun drainPending(): List<TrackEvent> = synchronized(pending) {
        ArrayList(pending).also { pending.clear() }
    }

    companion object {
        const val TAG = "Tracker"
        const val MAX_PENDING = 500

        @JvmStatic fun get(): Tracker = TrackerFactory.getTracker()

        @JvmStatic fun getInstance(): Tracker = TrackerFactory.getTracker()
    }
}
