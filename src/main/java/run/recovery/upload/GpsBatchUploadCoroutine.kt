/*
 * Suspends until one packed track batch is uploaded and returns the response's success flag; the
 * first result or error resumes the coroutine, and cancelling disposes the subscription.
 */
package run.recovery.upload

import app.maptrack.TrackPackedBatch
import app.track4.MapTrackApi
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 把上传回调包装成可取消协程；协程取消时释放订阅。
 */
internal suspend fun TrackPackedBatch.awaitLiveTrackUpload(): Boolean = suspendCancellableCoroutine { continuation ->
    val disposable = MapTrackApi.uploadMapTrackPoint(Collections.singletonList(this))
        .map { response -> response.success }
        .firstOrError()
        .subscribe(
            { accepted ->
                if (continuation.isActive) {
                    // The isActive check skips resuming a continuation that was already cancelled.
                    continuation.resume(accepted)
                }
            },
            { error ->
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            },
        )

    // Disposing stops the upload callback once the caller cancels.
    continuation.invokeOnCancellation {
        disposable.dispose()
    }
}
