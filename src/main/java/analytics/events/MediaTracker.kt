/*
 * Provides a shared flow of media selection events, each wrapping a list of selected items under
 * the fixed key "event_media_select".
 */
package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object MediaTracker {

    class MediaEvent<out T>(val list:List<T>){
        val eventKey: String = "event_media_select"

        override fun toString(): String = "MediaEvent(eventKey=$eventKey, list=$list)"

        /**
         * eventKey is the same for every instance, so equality and hash come down to the list
         * contents. Two events with equal lists compare equal whatever their declared element
         * type.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MediaEvent<*>) return false
            return eventKey == other.eventKey && list == other.list
        }

        override fun hashCode(): Int = eventKey.hashCode() * 31 + list.hashCode()
    }

    @JvmField
    val events: MutableSharedFlow<MediaEvent<Any>> = MutableSharedFlow(extraBufferCapacity = 64)

    @JvmField
    val eventFlow = events
}
