/*
 * Chooses a Flow adapter for Retrofit interface methods whose return type is Flow.
 * Flow<Response<Foo>> is served by ResponseCallAdapter with Foo as the body type. Any other
 * Flow<Foo> is served by BodyCallAdapter.
 */
package app.calladapter

import app.network2.ResultCallAdapter
import animation.keyframe.ExecutorConfig
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit

internal class FlowCallAdapterFactory(@Suppress("UNUSED_PARAMETER") kind: Int) : ResultCallAdapter() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null declines the method and leaves non-Flow return types to other registered
        // adapter factories.
        return if (getRawType(returnType) != Flow::class.java) {
            null
        } else {
            check(returnType is ParameterizedType) {
                "Flow return type must be parameterized as Flow<Foo> or Flow<out Foo>"
            }
            // Taking the upper bound unwraps a wildcard such as `out Foo` to Foo, so both
            // spellings in the messages are accepted.
            val responseType = getParameterUpperBound(0, returnType)
            if (getRawType(responseType) == Response::class.java) {
                check(responseType is ParameterizedType) {
                    "Response must be parameterized as Response<Foo> or Response<out Foo>"
                }
                val successBodyType = getParameterUpperBound(0, responseType)
                ResponseCallAdapter<Any>(successBodyType)
            } else {
                BodyCallAdapter<Any>(responseType)
            }
        }
    }

    override fun handleResponse(config: ExecutorConfig) {}
}
