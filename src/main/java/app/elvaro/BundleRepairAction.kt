/*
 * A no-argument callable that unregisters the "hammer-app" bundle, logs that the built-in bundle
 * is damaged and is being fetched again, then starts downloading it.
 */
package app.elvaro

import app.log.AppLog
import app.reactnative.bundle.BundleManager
import com.lorvodex.xhsreactnative.resource.ReactBundleManager

class BundleRepairAction : () -> Unit {
    val bundleName: String = "hammer-app"

    override fun invoke() {
        BundleManager.unregisterBundle(bundleName)
        AppLog.logInfo("RN", "发现内置包损坏，进行删除!")
        AppLog.logInfo("RN", "内置包重新下载")
        ReactBundleManager.downloadBundle(bundleName)
    }
}
