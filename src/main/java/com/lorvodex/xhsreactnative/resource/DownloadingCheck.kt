/*
 * Acts as a filter step that answers true or false for each WebResource. It checks the resource
 * type against the manager's downloading map under the manager's lock and logs a warning when it
 * refuses.
 */
package com.lorvodex.xhsreactnative.resource

import app.log.AppLog
import app.log.LogBusiness
import app.log.LogLevel
import webresource.WebResource

// Lets a bundle through only if it is not already being downloaded.
object DownloadingCheck : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val resource = p1 as WebResource
        val resourceType = resource.resourceType
        val manager = ReactBundleManager
        // This step only reads the map; DownloadStartAction adds the type, so a repeat start is
        // refused until that entry leaves the map.
        return synchronized(manager.downloadingBundlesLock) {
            val contains = manager.downloadingBundles.containsKey(resourceType)
            if (contains) {
                AppLog.log(
                    LogBusiness.RN_LOG, "ReactUpdateManager",
                    "Bundle $resourceType is already being downloaded", null, LogLevel.Warn
                )
                false
            } else {
                true
            }
        }
    }
}
