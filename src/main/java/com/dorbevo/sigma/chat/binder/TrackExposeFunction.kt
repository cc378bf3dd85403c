/*
 * Sends at most one impression event per message id. The binder's exposedMessageIds rejects repeat
 * ids, so only the first call builds and tracks a chatbox event that carries the id and the count.
 */
package com.dorbevo.sigma.chat.binder

import app.zalnoren.proto.EventType
import app.tracking.TrackEvent
import app.tracking.TrackerProvider

class TrackExposeFunction(
    private val receiver: AiMessageItemBinder
) : Function2<String, Int, Unit> {
    override fun invoke(id: String, count: Int) {
        val shouldExpose = receiver.exposedMessageIds.add(id)
        if (shouldExpose) {
            val action = EventType.IMPRESSION
            val tracker = TrackerProvider.getTracker()
            val event = TrackEvent.Builder()
            event.eventId = 120406
            event.eventType = action
            event.pageName = "chatbox"
            event.putAttr("message_id", id)
            event.putAttr("count", count.toString())
            tracker.track(event)
        }
    }
}
