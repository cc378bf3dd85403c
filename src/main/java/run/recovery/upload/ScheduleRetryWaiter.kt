/*
 * Waits until a retry time, lets any active drain for the key finish, then requests a new drain
 * only if the scheduler is open and the key's epoch still equals retryAt.
 */
package run.recovery.upload

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class ScheduleRetryWaiter(
    private val delayMillis: Long,
    private val scheduler: RunCadenceUploadScheduler,
    private val key: String,
    private val retryAt: Long,
) {
    suspend fun run() {
        // delayMillis is read as a monotonic instant; a past instant gives zero delay.
        val delayDurationMillis = (delayMillis - scheduler.clock.monotonicTimeMillis()).coerceAtLeast(0L)
        kotlinx.coroutines.delay(delayDurationMillis)
        val current = synchronized(scheduler.lock) { scheduler.drainJobs[key]?.takeIf { it.isActive } }
        current?.join()
        coroutineContext.ensureActive()
        val job = synchronized(scheduler.lock) {
            if (!scheduler.closed && scheduler.sessionEpochs[key] == retryAt) {
                scheduler.requestDrain(key)
            } else {
                null
            }
        }
        job?.join()
    }
}
