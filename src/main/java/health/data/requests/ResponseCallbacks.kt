package health.data.requests

import com.samsung.android.sdk.health.data.IHealthDataStore
import java.util.function.Function
import kotlinx.coroutines.CancellableContinuation

/**
 * Turns a waiting call's continuation into the callback the store answers: the result, passed through the mapper
 * when one is given, resumes it; an error fails it. A continuation no longer active is left alone.
 */
object ResponseCallbacks {

    /** With no mapper the result resumes the continuation as the store gives it. */
    fun wrap(continuation: CancellableContinuation<*>, mapper: Nothing?): IHealthDataStore.ResultCallback =
        wrap<Any?, Any?>(continuation, mapper)

    @Suppress("UNCHECKED_CAST")
    fun <T, R> wrap(continuation: CancellableContinuation<*>, mapper: Function<T, R>?): IHealthDataStore.ResultCallback {
        val target = continuation as CancellableContinuation<Any?>
        return object : IHealthDataStore.ResultCallback {
            override fun onResult(result: Any?) {
                if (target.isActive) target.resumeWith(Result.success(if (mapper == null) result else mapper.apply(result as T)))
            }

            override fun onError(error: Throwable) {
                if (target.isActive) target.resumeWith(Result.failure(error))
            }
        }
    }
}
