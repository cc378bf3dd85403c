/*
 * Merges a parent coroutine context with an added one, giving CopyableThreadContextElement
 * instances child copies or merges. It adds Dispatchers.Default to a new coroutine's context only
 * when it has no ContinuationInterceptor. It also walks an undispatched call stack to find a
 * JsMessageTask frame that records thread context. newContextWithDispatcher calls mergeContexts
 * with isNewCoroutine set.
 */
package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun mergeContexts(
    context: CoroutineContext,
    newContext: CoroutineContext,
    isNewCoroutine: Boolean
): CoroutineContext {
    // Without any copyable element on either side, the plus operator alone gives the result.
    val containsCopyable = context.fold(false) { acc, elem ->
        acc || elem is CopyableThreadContextElement<*>
    }
    val newContainsCopyable = newContext.fold(false) { acc, elem ->
        acc || elem is CopyableThreadContextElement<*>
    }
    if (!containsCopyable && !newContainsCopyable) {
        return context + newContext
    }
    var right = newContext
    // A copyable element whose key is also in newContext is merged with that value, and the key is
    // dropped from right so it is not added again.
    var left = context.fold(EmptyCoroutineContext as CoroutineContext) { acc, elem ->
        if (elem !is CopyableThreadContextElement<*>) {
            acc + elem
        } else {
            val key = elem.key
            val rightContextValue = right[key]
            if (rightContextValue == null) {
                // Unmatched copyable elements are copied only for a new coroutine.
                acc + if (isNewCoroutine) elem.copyForChild() else elem
            } else {
                right = right.minusKey(key)
                acc + elem.mergeForChild(rightContextValue)
            }
        }
    }
    if (newContainsCopyable) {
        // Leftover right-hand copyable elements are copied regardless of isNewCoroutine.
        right = right.fold(EmptyCoroutineContext, ContextCombiner)
    }
    return left + right
}

fun newContextWithDispatcher(
    scope: CoroutineScope,
    context: CoroutineContext
): CoroutineContext {
    val newContext = mergeContexts(scope.coroutineContext, context, true)
    val defaultDispatcher = Dispatchers.Default
    return if (newContext === defaultDispatcher || newContext[ContinuationInterceptor] != null) {
        newContext
    } else {
        newContext + defaultDispatcher
    }
}

fun updateUndispatchedContinuation(
    continuation: Continuation<*>,
    context: CoroutineContext,
    oldValue: Any?
): JsMessageTask<*>? {
    if (continuation !is CoroutineStackFrame) return null
    if (context[UndispatchedMarker] == null) return null
    var stackFrame: CoroutineStackFrame? = continuation
    var result: JsMessageTask<*>? = null
    while (true) {
        // The walk starts at the caller, never the continuation itself, passes nested scope
        // coroutines and stops at a DispatchedCoroutine, whose caller runs on another thread.
        stackFrame = if (stackFrame is DispatchedCoroutine<*>) null
        else stackFrame!!.callerFrame
        if (stackFrame == null) break
        if (stackFrame is JsMessageTask<*>) {
            result = stackFrame
            break
        }
    }
    // Only the nearest JsMessageTask caller records context and oldValue; the result is null if
    // none was reached.
    result?.saveThreadContext(context, oldValue)
    return result
}
