package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object SchoolJoinTracker {

    data class SchoolJoinEven(val eventKey: String)

    @JvmField
    val events: MutableSharedFlow<SchoolJoinEven> = MutableSharedFlow(extraBufferCapacity = 64)

    /**
     * Same object as events, exposed under a second name.
     */
    @JvmField
    val eventFlow = events

}
