/*
 * Handles a finished bundle as a BundleInfo argument. If that bundle is initialized,
 * ReactBundleUpdater records the update as a success; otherwise an unzip or bspatch error is
 * logged under the RN log. Any other argument type throws ClassCastException.
 */
package app.reactnative.bundle

import app.log.AppLog
import app.log.LogBusiness
import webresource.BundleInfo
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater

object BundleUpdateHandler : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Unit {
        val resource = it as BundleInfo
        if (ReactBundleManager.bundleHasInit(resource.resourceType, null)) {
            ReactBundleUpdater.onBundleUpdateSuccess(resource)
        } else {
            AppLog.logInfo(
                LogBusiness.RN_LOG,
                "ReactUpdateManager",
                "unzip bundle/bspatch bundle: ${resource.resourceType} error",)
        }
        Unit
    }
}
