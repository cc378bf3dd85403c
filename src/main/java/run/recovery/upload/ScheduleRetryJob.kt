package run.recovery.upload

import kotlinx.coroutines.delay

/**
 * delayMillis is an absolute time on the scheduler clock: 5000 at now 3000 waits 2000 ms.
 */
internal class ScheduleRetryJob(
    private val delayMillis: Long,
    private val scheduler: RunGpsUploadScheduler,
    private val clientSessionId: String,
    private val batchId: Long,
) {
    suspend fun run() {
        // Wait until the retry deadline, never a negative delay.
        delay((delayMillis - scheduler.clock.nowMillis()).coerceAtLeast(0L))
        scheduler.startOrJoinDrain(batchId, clientSessionId).join()
    }
}
