/*
 * Shared event bus that carries VoiceEvent values to collectors of the flow.
 */
package app.voice

import kotlinx.coroutines.flow.MutableSharedFlow

object VoiceEvents {
    val eventFlow = MutableSharedFlow<VoiceEvent>(extraBufferCapacity = 64)
    val sharedEventFlow = eventFlow

    fun post(event: VoiceEvent) {
        // post never suspends. If the 64-slot extra buffer is full, tryEmit returns false and the
        // event is lost.
        eventFlow.tryEmit(event)
    }
    data class VoiceEvent(
        val eventKey: String,
        val closeOther: Boolean = true,
    )
}
