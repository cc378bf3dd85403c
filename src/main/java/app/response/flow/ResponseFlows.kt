package app.response.flow

import app.response.BaseResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import network.crashOnErrorReturn

object ResponseFlows {
    /**
     * Passes each successful reply on; a reply that reports failure throws ApiException, so the
     * flow's catch (or the view model's Async Fail) handles it. With a dispatcher, the upstream
     * runs on it.
     */
    @JvmStatic
    fun <T> mapResult(flow: Flow<BaseResponse<T>>, dispatcher: CoroutineDispatcher?): Flow<BaseResponse<T>> {
        val checked = flow.crashOnErrorReturn()
        return if (dispatcher != null) checked.flowOn(dispatcher) else checked
    }
}
