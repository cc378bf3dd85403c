package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object SchoolJoinTracker {

    data class SchoolJoinEvent(val eventKey: String)

    @JvmField
    val events: MutableSharedFlow<SchoolJoinEvent> = MutableSharedFlow(extraBufferCapacity = 64)

    /**
     * Same object as events, exposed under a second name.
     */
    @JvmField
    val eventFlow = events

    /** Emits [event] to the collectors of [events]; dropped when the buffer is full. */
    @JvmStatic
    fun trackEvent(event: SchoolJoinEvent) {
        events.tryEmit(event)
    }
}
