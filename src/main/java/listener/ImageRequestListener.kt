/*
 * A Fresco request listener that overrides only the failure and cancellation callbacks of
 * BaseRequestListener. Every other request event keeps the base class's behaviour.
 */
package listener

import app.log.AppLog
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest

/** Request listener of the bitmap loader: logs requests that fail or are cancelled. */
class ImageRequestListener : BaseRequestListener() {

    /**
     * isPrefetch is not checked, so failed prefetches are logged too.
     */
    override fun onRequestFailure(request: ImageRequest, requestId: String, throwable: Throwable, isPrefetch: Boolean) {
        AppLog.logError(TAG, "request $requestId failed: ${request.sourceUri}", throwable)
    }

    /**
     * Only the id is passed on cancellation, so this line has no URI.
     */
    override fun onRequestCancellation(requestId: String) {
        AppLog.logDebug(TAG, "request $requestId cancelled")
    }

    private companion object {
        const val TAG = "ImageRequestListener"
    }
}
