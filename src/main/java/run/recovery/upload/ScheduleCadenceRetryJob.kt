/*
 * Runs a retry wait for one key under the scheduler's guarded drain, using retryAt as deadline.
 */
package run.recovery.upload

private class ScheduleCadenceRetryJob(
    private val retryAt: Long,
    private val delayMillis: Long,
    private val scheduler: RunCadenceUploadScheduler,
    private val key: String,
) {
    suspend fun run() {
        scheduler.runDrainGuarded(key, retryAt, ScheduleRetryWaiter(delayMillis, scheduler, key, retryAt)::run)
    }
}
