/*
 * Emits a single Result for the broadcast config into the given flow collector, obtained by
 * running the API call through the client's execute wrapper.
 */
package app.voice.repository

import com.dorbevo.sigma.voice.service.bean.response.BroadcastConfigResponse
import kotlinx.coroutines.flow.FlowCollector

class FetchBroadcastConfigCoroutine(
    private val repository: VoiceApiClient
) : suspend (FlowCollector<Result<BroadcastConfigResponse>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<BroadcastConfigResponse>>) {
        val result = repository.execute {
            repository.api.getBroadcastConfig()
        }
        collector.emit(result)
    }
}
