/*
 * Turns a Retrofit call into a cold Flow. On each collection it sends the request once and emits
 * the decoded body as its single value before completing. The callback resumes a cancellable
 * suspension. A null body on a successful response, an unsuccessful status or a transport failure
 * ends the flow with an exception instead.
 */
package app.calladapter

import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.KotlinNullPointerException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

internal class BodyCallAdapter<T : Any>(private val responseType: Type) : CallAdapter<T, Flow<T>> {
    override fun responseType(): Type = responseType

    override fun adapt(call: Call<T>): Flow<T> = flow {
        // A Retrofit Call can run only once, so each collection clones it; collecting the flow
        // twice sends two requests.
        val freshCall = call.clone()
        val retryResult = suspendCancellableCoroutine<T> { continuation ->
            freshCall.enqueue(object : Callback<T> {
                override fun onFailure(call: Call<T>, t: Throwable) {
                    continuation.resumeWithException(t)
                }

                override fun onResponse(call: Call<T>, response: Response<T>) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body == null) {
                            // Retrofit attaches the Invocation tag to the request, and it names
                            // the interface method in the error; the !! throws if the tag is
                            // absent.
                            val invocation = call.request().tag(Invocation::class.java)!!
                            val method = invocation.method()
                            val e = KotlinNullPointerException(
                                "Response from " +
                                        method.declaringClass.name + '.' + method.name +
                                        " was null but response body type was declared as non-null"
                            )
                            continuation.resumeWithException(e)
                        } else {
                            continuation.resume(body)
                        }
                    } else {
                        continuation.resumeWithException(HttpException(response))
                    }
                }
            })
            // Cancelling the collecting coroutine also cancels the in-flight HTTP call.
            continuation.invokeOnCancellation {
                freshCall.cancel()
            }
        }
        emit(retryResult)
    }
}
