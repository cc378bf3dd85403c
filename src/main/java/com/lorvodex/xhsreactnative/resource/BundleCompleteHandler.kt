/*
 * Runs as a one-argument callback once a bundle arrives. It stamps the current time on the bundle
 * record and on the stats entry kept for the handler's resource, then installs the bundle it was
 * given and passes that bundle on.
 */
package com.lorvodex.xhsreactnative.resource

import webresource.BundleInfo
import stats.UpdateStats
import webresource.WebResource

class BundleCompleteHandler(
    private val resource: WebResource
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // The argument must be a WebResource that is also a BundleInfo, or the casts throw
        // ClassCastException.
        val bundle = p1 as WebResource
        BundleRecord.BundleLookup.find(resource)?.let { record ->
            record.lastCheckTime = System.currentTimeMillis()
        }
        val record2 = UpdateStats.find(resource)
        record2?.checkTime = System.currentTimeMillis()
        ReactBundleUpdater.installBundle(bundle as BundleInfo)
        return bundle
    }
}
