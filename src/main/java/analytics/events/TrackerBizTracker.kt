/*
 * Provides a shared flow of business events that all carry the key "event_tracker_biz" and differ
 * only by subKey, buffering up to 64 for slow collectors.
 */
package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object TrackerBizTracker {

    class TrackerBizEvent(val subKey: String){
        val eventKey: String = "event_tracker_biz"

        override fun toString(): String = "TrackerBizEvent(eventKey=$eventKey, subKey=$subKey)"

        /**
         * eventKey is the same for every instance, so two events are equal exactly when their
         * subKeys are equal, and the hash follows the same rule.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackerBizEvent) return false
            return eventKey == other.eventKey && subKey == other.subKey
        }

        override fun hashCode(): Int = eventKey.hashCode() * 31 + subKey.hashCode()
    }

    @JvmField
    val events: MutableSharedFlow<TrackerBizEvent> = MutableSharedFlow(extraBufferCapacity = 64)

    @JvmField
    val eventFlow = events
}
