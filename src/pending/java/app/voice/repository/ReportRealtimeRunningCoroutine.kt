package app.voice.repository

import app.running.RealtimeRunningRequest

class ReportRealtimeRunningCoroutine(
    private val repository: VoiceApiClient,
    private val request: RealtimeRunningRequest
) : suspend () -> RealtimeRunningResponse {
    /**
     * Calls the api without execute, so any exception reaches the caller.
     */
    override suspend fun invoke(): RealtimeRunningResponse {
        return repository.api.reportRealtimeRunning(request)
    }
}
