/*
 * Wraps a FlowCollector so each emitted value is delivered in a fixed coroutine context without
 * redispatching, using internal kotlinx.coroutines helpers that the suppressions make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow.undispatched

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements

internal class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * The thread-context element count is computed once here and reused by every emit.
     */
    private val threadState = threadContextElements(context)

    // Created once so every emit reuses the same suspend function reference
    private val emitRef: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, threadState, emitRef)
    }
}
