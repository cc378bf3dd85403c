package app.tracking

import android.app.Application
import android.util.Log
import tracker.TrackerSettings
import java.util.ArrayDeque

/**
 * Records tracker events: each tracked event is stamped with the time, logged, and kept in a bounded
 * queue (the oldest dropped past MAX_PENDING) until drainPending hands them on for upload.
 */
open class Tracker : EventTracker2 {
    private val pending = ArrayDeque<TrackEvent>()
    var application: Application? = null
        private set
    var settings: TrackerSettings.Builder? = null
        private set

    /** Keeps the application and the settings (host, app and device values) uploads read. */
    fun init(app: Application, settings: TrackerSettings.Builder) {
        this.application = app
        this.settings = settings
    }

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
