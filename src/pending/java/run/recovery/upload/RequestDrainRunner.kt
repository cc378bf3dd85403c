package run.recovery.upload

private class RequestDrainRunner(
    private val scheduler: RunCadenceUploadScheduler,
    private val sessionId: String,
) {
    suspend fun run() {
        // Drains requested this way pass initialObservation = false.
        scheduler.drainSession(sessionId, initialObservation = false)
    }
}
