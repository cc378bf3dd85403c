package app.flow.undispatched

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Thread state is captured once per collector from its context and reused for every emitted
     * value.
     */
    private val threadState = captureThreadState(context)

    // Created once so every emit reuses the same suspend function reference
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        withCoroutineContext(context, value, threadState, emitRef)
    }
}
