/*
 * Sends one realtime running report through the client's API and returns the raw response; unlike
 * the fetch classes, no execute wrapper or Result is involved.
 */
package app.voice.repository

import app.response.BaseResponse
import app.running.RealtimeRunningRequest
import broadcast3.RealtimeRunningResponse

class ReportRealtimeRunningCoroutine(
    private val repository: VoiceApiClient,
    private val request: RealtimeRunningRequest
) : suspend () -> BaseResponse<RealtimeRunningResponse> {
    override suspend fun invoke(): BaseResponse<RealtimeRunningResponse> {
        return repository.api.reportRealtimeRunning(request)
    }
}
