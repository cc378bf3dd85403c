package app.reactnative3

import app.horizon.host.RnPageView
import app.log.AppLog
import app.log.LogBusiness
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * Runs some time after a bundle has loaded into a page: if the page's RN view has still not
 * appeared, the page fails with "loading timeout".
 */
class LoadingTimeoutTask(
    val activity: XhsReactActivity,
    val view: RnPageView,
    val bundleVersion: String,
    val bundleType: String
) : Runnable {
    override fun run() {
        if (activity.isDestroyed || activity.viewAttached) return
        AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_XhsReactActivity", "loading timeout bundleType=$bundleType bundleVersion=$bundleVersion")
        activity.onBundleUpdate(bundleType, null, "loading timeout", true)
    }
}
