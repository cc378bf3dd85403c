/*
 * Runs a depth publish for one key under the scheduler's guarded drain with a deadline.
 */
package run.recovery.upload

private class ObserveDepthInitial(
    private val scheduler: RunCadenceUploadScheduler,
    private val key: String,
    private val deadline: Long,
) {
    suspend fun run() {
        scheduler.runDrainGuarded(key, deadline, ObserveDepthInitialAction(scheduler, key)::run)
    }
}
