/*
 * Same pattern for pre-run info: calls the API inside the client's execute wrapper and emits the
 * one resulting Result to the collector.
 */
package app.voice.repository

import broadcast3.PreRunInfoResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchPreRunInfoCoroutine(
    private val repository: VoiceApiClient
) : suspend (FlowCollector<Result<PreRunInfoResponse>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<PreRunInfoResponse>>) {
        val result = repository.execute {
            repository.api.getPreRunInfo()
        }
        collector.emit(result)
    }
}
