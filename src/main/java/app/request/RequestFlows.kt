package app.request

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * A request's flow as callers collect it: the call itself runs on the IO dispatcher, so collecting
 * from the main thread never makes the network call there.
 */
object RequestFlows {

    @JvmStatic
    fun <T> asFlow(request: Flow<T>): Flow<T> = request.flowOn(Dispatchers.IO)
}
