/*
 * Starts a bundle update for one WebResource. It marks the type as downloading and creates a fresh
 * bundle record and stats entry under that type. It then fills in the versions and launch details
 * and returns an Observable that does the work. A local bundle flagged dynamic goes through
 * ValueEmitterTask; every other case, including no local bundle, goes through patchUpdateBundle.
 */
package com.lorvodex.xhsreactnative.resource

import app.reactnative.bundle.ValueEmitterTask
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import io.reactivex.Observable
import stats.UpdateStats
import webresource.BundleInfo
import webresource.WebResource

class DownloadStartAction(
    private val launchSource: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val resource = p1 as WebResource
        val manager = ReactBundleManager
        // The value is only a marker; DownloadingCheck looks at the key, so this type is refused
        // there while it stays in the map.
        manager.downloadingBundles.put(resource.resourceType, Any())
        val bundleRecord = BundleRecord()
        // The new record is stored first so the lookups below find it, and it replaces any record
        // left from an earlier update of this type.
        BundleRecord.registry.put(resource.resourceType, bundleRecord)
        bundleRecord.launchSource = launchSource
        BundleRecord.BundleLookup.find(resource)?.let { record ->
            record.localVersion = manager.getLocalBundleVersion(resource.resourceType) ?: ""
        }
        BundleRecord.BundleLookup.find(resource)?.let { record ->
            record.remoteVersion = resource.version
        }
        val statsRecord = UpdateStats()
        statsRecord.startTime = System.currentTimeMillis()
        UpdateStats.registry.put(resource.resourceType, statsRecord)
        if (launchSource != 3) {
            statsRecord.launchSource = "cold_start"
        } else {
            // Page details are filled only when the app context is an XhsReactActivity; otherwise
            // launchSource on the stats entry is left unset.
            val activity = XYUtilsCenter.getAppContext() as? XhsReactActivity
            if (activity != null) {
                val pageKey = activity.presenter.routeName
                statsRecord.pageKey = pageKey ?: ""
                val bundlePath = activity.getBundlePath()
                statsRecord.bundlePath = bundlePath
                val bundleMd5 = activity.getMatchedPath()
                statsRecord.bundleMd5 = bundleMd5
                val perfSessionId = activity.getSessionId()
                statsRecord.perfSessionId = perfSessionId
                val pageSource = activity.presenter.params["source"]
                statsRecord.launchSource = pageSource ?: ""
            }
        }
        val localVersion = manager.getLocalBundleVersion(resource.resourceType)
        statsRecord.localVersion = localVersion ?: ""
        statsRecord.remoteVersion = resource.version
        statsRecord.launchType = launchSource
        val localBundle = manager.getLocalBundle(resource.resourceType)
        return if (localBundle?.isDynamic == true) {
            val valuesTask = ValueEmitterTask(resource, 1)
            Observable.create(valuesTask)
        } else {
            Observable.create<Pair<BundleInfo, Boolean>> { emitter ->
                ReactBundleUpdater.patchUpdateBundle(resource as BundleInfo, emitter)
            }
        }
    }
}
