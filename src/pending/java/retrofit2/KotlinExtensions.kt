/*
 * Throws the receiver exception only after a real suspension, resuming the caller from a Default
 * dispatcher task rather than throwing synchronously in its frame.
 */
@file:JvmName("KotlinExtensions")

package retrofit2

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

// Suspends first and then resumes with this exception from the default dispatcher.
suspend fun Exception.suspendAndThrow() {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(this@suspendAndThrow)
        })
        // Returning this marker tells the runtime that the coroutine is suspended until the
        // dispatched task resumes it.
        COROUTINE_SUSPENDED
    }
}
