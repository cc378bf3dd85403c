package eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Carries the marathon medal-photo results from the picker screens to whoever waits for them. */
object MarathonEventBus {
    data class Event(
        val type: MarathonEventType,
        val path: String,
        val medalUploadRecordId: String? = null,
        val cdnUrl: String? = null,
    )

    private val _events = MutableSharedFlow<Event>(extraBufferCapacity = 16)

    val events: SharedFlow<Event> = _events.asSharedFlow()

    fun post(event: Event) {
        _events.tryEmit(event)
    }
}
