package rc

import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType

/**
 * Reports the chat page's events: each [Event] names one point, sent with the card it came from
 * and the content the user acted on.
 */
object ChatTracker {

    enum class Event(val eventName: String) {
        QUESTIONNAIRE_SUBMIT_SUCCESS("questionnaire_submit_success"),
    }

    fun track(event: Event, cardId: String?, contentId: String?) {
        val builder = TrackEvent.EventBuilder()
        builder.pageName = "chat_page"
        builder.eventName = event.eventName
        builder.eventType = EventType.CLICK
        builder.eventParam("card_id", cardId)
        builder.eventParam("content_id", contentId)
        TrackerFactory.getTracker().track(builder)
    }
}
