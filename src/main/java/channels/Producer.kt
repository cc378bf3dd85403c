package channels

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

/**
 * Suspends until [producer] is closed and then invokes [block], also when the wait ends with an exception.
 * Must be called from the producer's own coroutine context.
 */
suspend fun awaitClose(producer: ProducerScope<*>, block: () -> Unit) {
    // Comparing against the context's Job ensures that the producer's own coroutine is the one
    // that suspends.
    check(coroutineContext[Job] === producer) {
        "awaitClose() can only be invoked from the producer context"
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            producer.invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        // This runs after a normal close and also when the wait is cancelled.
        block()
    }
}
