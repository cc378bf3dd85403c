/*
 * Suspends the caller for the given milliseconds, then returns.
 */
package app.home

import kotlinx.coroutines.delay

class StableCacheInspectCoroutine : suspend (Long) -> Unit {
    override suspend fun invoke(delayMillis: Long) {
        delay(delayMillis)
    }
}
