package app.voice.repository

import app.response.BaseResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one voice API call and turns its reply into a Result: a successful reply gives its data;
 * a failed reply (or one without data) and a thrown error give a failure. Cancellation is rethrown.
 */
suspend fun <T> VoiceApiClient.execute(call: suspend () -> BaseResponse<T>): Result<T> {
    return try {
        val response = call()
        val data = response.data
        if (response.success && data != null) {
            Result.success(data)
        } else {
            Result.failure(IllegalStateException("voice api failed: code=" + response.code + " msg=" + response.msg))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
