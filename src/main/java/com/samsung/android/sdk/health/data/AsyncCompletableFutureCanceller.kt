/*
 * Cancels the held future by calling cancel(true) every time it is invoked, whatever throwable it
 * receives.
 */
package com.samsung.android.sdk.health.data

import com.samsung.android.sdk.health.data.response.AsyncCompletableFuture

internal class AsyncCompletableFutureCanceller(val future: AsyncCompletableFuture<*>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        future.cancel(true)
    }
}
