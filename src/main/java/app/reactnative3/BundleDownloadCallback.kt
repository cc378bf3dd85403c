package app.reactnative3

import app.horizon.host.ApiResult
import app.horizon.host.BundleManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * Downloads the bundle when the result succeeds, otherwise loads the page directly.
 */
internal class BundleDownloadCallback(private val downloader: BundleManager,
                                      private val bundleId: String?,
                                      private val activity: XhsReactActivity) : (ApiResult) -> Unit {
    override fun invoke(r: ApiResult) {
        // Only a successful result downloads; a null id is passed on as an empty string.
        if (r.success) {
            downloader.downloadBundle(bundleId ?: "", RestartActivityAction(activity))
        } else { // ignore error
            // On failure the page loads at once with no download.
            activity.presenter.loadPage(activity, activity.renderMode, false)
        }
    }
}
