package bundle

import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater
import webresource.BundleInfo

/**
 * Receives each bundle that a subscribed update chain has downloaded and installed: an installed
 * bundle is reported as updated; one that did not install closes its record with an error.
 */
class BundleResultConsumer : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val bundle = p1 as BundleInfo
        if (ReactBundleManager.bundleHasInit(bundle.resourceType, null)) {
            ReactBundleUpdater.onBundleUpdateSuccess(bundle)
        } else {
            ReactBundleUpdater.finishBundleRecord(bundle, "bundle ${bundle.resourceType} not installed")
        }
    }

    companion object {
        @JvmField
        val instance = BundleResultConsumer()
    }
}
