/*
 * Runs a block after delayMs; zero or negative delays run it at once.
 */
package app.home

import kotlinx.coroutines.delay

internal suspend fun invokeAfterDelay(delayMs: Long, block: suspend () -> Unit) {
    if (delayMs > 0L) {
        delay(delayMs)
    }
    block()
}
