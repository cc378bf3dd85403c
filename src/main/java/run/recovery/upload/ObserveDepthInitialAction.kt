/*
 * Publishes the scheduler's current depth for one key and discards the returned value.
 */
package run.recovery.upload

internal class ObserveDepthInitialAction(
    private val scheduler: RunCadenceUploadScheduler,
    private val key: String,
) {
    suspend fun run() {
        scheduler.publishCurrentDepth(key)
    }
}
