/*
 * Publishes avatar clip events to a shared flow; reportClipAvatarOk emits a non-cancelled
 * "clip_avatar_ok" event with the clip path to collectors of eventFlow.
 */
package analytics.events

import kotlinx.coroutines.flow.MutableSharedFlow


/**
 * 裁图埋点
 */
object ClipAvatarTracker {

    data class ClipEvent(
        val eventKey: String, val clipPath: String, val isCannel: Boolean
    )

    @JvmField
    val events: MutableSharedFlow<ClipEvent> = MutableSharedFlow(extraBufferCapacity = 64)

    /**
     * 埋点流
     */
    @JvmField
    val eventFlow = events


    // 埋点
    @JvmStatic
    fun reportClipAvatarOk(clipPath: String) {
        // tryEmit never suspends; the event is lost if no collector is active or the buffer is
        // full.
        events.tryEmit(
            ClipEvent(eventKey = "clip_avatar_ok", clipPath = clipPath, isCannel = false)
        )
    }


}
