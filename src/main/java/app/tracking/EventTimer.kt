package app.tracking

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Times a named span from begin to end; end tracks it as an event carrying the span's duration and
 * the value begin was given. An end without a begin tracks nothing.
 */
object EventTimer {
    private class Span(val start: Long, val value: Any?)

    private val spans = ConcurrentHashMap<String, Span>()

    @JvmStatic
    fun begin(name: String, value: Any?) {
        spans[name] = Span(SystemClock.elapsedRealtime(), value)
    }

    @JvmStatic
    fun end(name: String) {
        val span = spans.remove(name) ?: return
        val event = TrackEvent()
        event.eventName = name
        event.attributes["duration"] = SystemClock.elapsedRealtime() - span.start
        event.attributes["value"] = span.value
        Tracker.getInstance().track(event)
    }
}
