package run.recovery.upload

internal class OnPointCommittedJob(
    private val scheduler: RunGpsUploadScheduler,
    private val clientSessionId: String,
    private val batchId: Long,
) {
    suspend fun run() {
        // Returns early unless the scheduler reports this batch and session as current.
        if (!scheduler.isCurrentGeneration(batchId, clientSessionId)) return
        scheduler.dao.loadRecentSessions(clientSessionId, includeClaimFields = false)
        scheduler.startOrJoinDrain(batchId, clientSessionId).join()
    }
}
