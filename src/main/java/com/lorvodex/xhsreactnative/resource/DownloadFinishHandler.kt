/*
 * Runs when a download finishes. It stamps the download end time on the given event and the check
 * time on the stats entry, then installs the downloaded bundle and returns it.
 */
package com.lorvodex.xhsreactnative.resource

import webresource.BundleInfo
import stats.UpdateStats
import tracker.MinVersionHitEvent
import webresource.WebResource

class DownloadFinishHandler(
    private val bundleRecord: MinVersionHitEvent,
    private val statsRecord: UpdateStats
) : Function1<Any?, Any?> {
    override fun invoke(def: Any?): Any? {
        val resource = def as WebResource
        bundleRecord.downloadEndTime = System.currentTimeMillis()
        statsRecord.checkTime = System.currentTimeMillis()
        ReactBundleUpdater.installBundle(resource as BundleInfo)
        return resource
    }
}
