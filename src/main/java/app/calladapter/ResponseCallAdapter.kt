/*
 * Adapts a Retrofit call into a Flow that emits the whole Response once per collection, so the
 * collector reads status codes, headers and body itself.
 */
package app.calladapter

import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

internal class ResponseCallAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Flow<Response<T>>> {
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): Flow<Response<T>> = flow {
        // A Call runs only once, so each collection clones it and issues its own request, which is
        // cancelled if the collecting coroutine is cancelled.
        val clonedCall = call.clone()
        val retryResult = suspendCancellableCoroutine<Response<T>> { continuation ->
            clonedCall.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    // Every response is delivered, including unsuccessful statuses and null
                    // bodies; only transport failures end the flow with an exception.
                    continuation.resume(response)
                }
            })
            continuation.invokeOnCancellation {
                clonedCall.cancel()
            }
        }
        emit(retryResult)
    }
}
