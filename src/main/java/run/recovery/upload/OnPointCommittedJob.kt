/*
 * After a point commit, drains the batch unless its epoch is stale, and waits for that drain to
 * finish.
 */
package run.recovery.upload

internal class OnPointCommittedJob(
    private val scheduler: RunGpsUploadScheduler,
    private val clientSessionId: String,
    private val batchId: Long,
) {
    suspend fun run() {
        if (!scheduler.isEpochCurrent(batchId, clientSessionId)) return
        scheduler.store.dao.loadSession(clientSessionId)
        scheduler.startOrJoinDrain(batchId, clientSessionId).join()
    }
}
