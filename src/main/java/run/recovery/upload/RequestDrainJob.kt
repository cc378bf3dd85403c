/*
 * Asks the scheduler to release the batch only while it is still current.
 */
package run.recovery.upload

internal class RequestDrainJob(
    private val scheduler: RunGpsUploadScheduler,
    private val clientSessionId: String,
    private val batchId: Long,
) {
    suspend fun run() = scheduler.releaseIfCurrent(clientSessionId, batchId)
}
