/*
 * Ends the held continuation with the received throwable as a failed result.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation

internal class ContinuationFailureResumer(val continuation : CancellableContinuation<*>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Resuming a continuation that was already resumed or cancelled throws
        // IllegalStateException, so inactive continuations are skipped.
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(throwable))
        }
    }
}
