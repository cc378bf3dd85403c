package app.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * A hot stream of events that plain (non-suspending) code pushes into with [emit]; collectors of
 * [events] get each value emitted while they collect.
 */
class EventSubject<T> {
    private val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    val events: SharedFlow<T> = flow.asSharedFlow()

    fun emit(value: T) {
        flow.tryEmit(value)
    }
}
