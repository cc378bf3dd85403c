/*
 * Cancels the held coroutine continuation each time it is invoked, with the received throwable as
 * the cause.
 */
package com.samsung.android.sdk.health.data

import kotlinx.coroutines.CancellableContinuation

internal class ContinuationExceptionResumer(val continuation : CancellableContinuation<*>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        continuation.cancel(throwable)
    }
}
