/*
 * Suspends for delayMillis, then runs action; cancelling during the delay skips the action.
 */
package app.recovery

import kotlinx.coroutines.delay

internal suspend fun runAfterDelay(
    delayMillis: Long,
    action: () -> Unit
) {
    delay(delayMillis)
    action()
}
