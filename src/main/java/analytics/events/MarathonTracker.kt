/*
 * Carries finish events with a ReviewStatus and an optional clip path, file id and CDN URL. post
 * emits without suspending, so events are lost when nobody collects or the buffer is full.
 */
package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


object MarathonTracker {

    @JvmField
    val events: MutableSharedFlow<MarathonFinishEvent> = MutableSharedFlow(extraBufferCapacity = 64)

    @JvmField
    val eventFlow = events

    @JvmStatic
    fun post(event: MarathonFinishEvent) {
        events.tryEmit(event)
    }

    data class MarathonFinishEvent(
        val finishType: ReviewStatus,
        val clipPath: String = "",
        val fileId: String = "",
        val cdnUrl: String = ""
    )
}
