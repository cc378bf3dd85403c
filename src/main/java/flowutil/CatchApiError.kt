package flowutil

import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.Flow
import raltefen.catchError

/**
 * Catches upstream failures like [catchError] (a toast with the cause, or the offline notice).
 * When the cause is an [ApiException], its server code and message then go to [handler]; other
 * failures only show the toast.
 */
fun <T> Flow<T>.catchApiError(handler: ((code: Int, message: String?) -> Unit)?): Flow<T> =
    catchError { cause ->
        if (cause is ApiException) {
            handler?.invoke(cause.code, cause.message)
        }
    }
