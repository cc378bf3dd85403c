package app.response.flow

import app.response.BaseResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import network.crashOnErrorReturn

object ResponseFlows {
    /**
     * Unwraps each reply to its data; a reply that reports failure throws ApiException, so the
     * flow's catch handles it. With a dispatcher, the upstream runs on it.
     */
    @JvmStatic
    fun <T> mapResult(flow: Flow<BaseResponse<T>>, dispatcher: CoroutineDispatcher?): Flow<T?> {
        val data = flow.crashOnErrorReturn().map { it.data }
        return if (dispatcher != null) data.flowOn(dispatcher) else data
    }
}
