/*
 * Handles a failed bundle download for its resource. It logs the error and broadcasts a
 * download-error status, then records the message and finish time in the bundle record and stats
 * entry. Finally it marks the record updated and drops the type from the need-update list.
 */
package com.lorvodex.xhsreactnative.resource

import app.firstscreen.ReactModuleTrack
import app.log.AppLog
import app.log.LogBusiness
import stats.UpdateStats
import webresource.WebResource

class DownloadErrorHandler(
    private val resource: WebResource
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val throwable = p1 as Throwable
        AppLog.logError(
            LogBusiness.RN_LOG, "ReactUpdateManager",
            "download bundle error", throwable
        )
        ReactBundleUpdater.sendUpdateCompleteBroadcast(
            "module_list",
            ReactModuleTrack.BundleStatus.DOWNLOAD_ERROR,
            "download error: $throwable"
        )
        // When the throwable has no message, neither errorMessage nor the stats failure is set,
        // but the finish steps below still run.
        throwable.message?.let { msg ->
            BundleRecord.BundleLookup.find(resource)?.errorMessage = msg
            UpdateStats.find(resource)?.setFailure(1, msg)
        }
        UpdateStats.find(resource)?.finishTime = System.currentTimeMillis()
        UpdateStats.find(resource)?.finish()
        BundleRecord.BundleLookup.find(resource)?.markUpdated()
        ReactBundleUpdater.removeFromNeedUpdateList(resource.resourceType)
        return Unit
    }
}
