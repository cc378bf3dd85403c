package reporting

import app.firstscreen.ReactActivityTracker
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * Reports a React page that failed to load: the error code as the error type, the message, whether
 * the page offered a retry, and the page's url and bundle, through the RN error report that the
 * other page trackers send.
 */
class PageFailReportTask(
    val activity: XhsReactActivity,
    val canRetry: Boolean,
    val errMsg: String?,
    val errorCode: String?
) : Runnable {
    override fun run() {
        ReactActivityTracker.trackInternal(
            errorType = errorCode ?: "page_load_fail",
            errorMessage = errMsg ?: "",
            extraInfo = "canRetry=$canRetry",
            url = activity.presenter.bundlePath ?: "",
            bundleName = activity.presenter.bundleType
        )
    }
}
