package network

import app.response.BaseResponse
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Turns a reply that reports failure into an [ApiException], so the flow's catch handles it. */
fun <T> Flow<BaseResponse<T>>.crashOnErrorReturn(): Flow<BaseResponse<T>> = map { response ->
    if (!response.success) throw ApiException(response.code, response.msg)
    response
}
