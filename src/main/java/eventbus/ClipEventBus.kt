package eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Carries the path of a clipped photo from the preview screen to the note publishing page. */
object ClipEventBus {
    private val _events = MutableSharedFlow<String>(extraBufferCapacity = 16)

    val events: SharedFlow<String> = _events.asSharedFlow()

    fun post(path: String) {
        _events.tryEmit(path)
    }
}
