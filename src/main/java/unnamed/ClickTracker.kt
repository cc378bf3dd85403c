package unnamed

import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/** Reports one click event: the page, the event id and name, and each param as an attribute. */
object ClickTracker {
    fun track(pageName: String, eventId: Int, params: Map<String, Any?>, eventName: String) {
        TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
            this.eventId = eventId
            this.pageName = pageName
            this.eventName = eventName
            eventType = EventType.CLICK
            params.forEach { (key, value) -> putAttr(key, value) }
        })
    }
}
