package run.recovery.upload

private class RequestDrainRunner(
    private val scheduler: RunCadenceUploadScheduler,
    private val sessionId: String,
) {
    suspend fun run() {
        // Drains requested this way are not forced.
        scheduler.drainSession(sessionId, force = false)
    }
}
