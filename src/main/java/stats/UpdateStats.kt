package stats

import app.log.AppLog
import app.log.LogBusiness
import com.google.gson.Gson
import webresource.WebResource
import java.util.concurrent.ConcurrentHashMap

/**
 * The statistics of one bundle update: when it started, was checked, downloaded, unzipped,
 * patched and finished, where it was asked from, and why it failed. One record per bundle type
 * lives in [registry] while the update runs.
 */
class UpdateStats {
    var startTime: Long = 0
    var checkTime: Long = 0
    var downloadStartTime: Long = 0
    var downloadEndTime: Long = 0
    var unzipStartTime: Long = 0
    var unzipEndTime: Long = 0
    var patchStartTime: Long = 0
    var patchEndTime: Long = 0
    var finishTime: Long = 0
    var packageSize: Long = 0

    /**
     * 1 for a full download, 2 for a patch update.
     */
    var updateType: Int = 0
    var launchType: Int = 0
    var launchSource: String = ""
    var pageKey: String = ""
    var bundlePath: String = ""
    var bundleMd5: String = ""
    var perfSessionId: String = ""
    var localVersion: String = ""
    var remoteVersion: String = ""

    /**
     * 0 while no step failed, else the code of the step that failed.
     */
    var downloadResult: Int = 0
    var errorMessage: String = ""

    /**
     * Why the update was asked for ("3": the page's minimum version is above the local one) and
     * whether it is needed ("0"/"1"), and when the remote version was taken.
     */
    var updateReason: String = ""
    var needUpdate: String = ""
    var updateTime: Long = 0

    fun setFailure(code: Int, message: String) {
        downloadResult = code
        errorMessage = message
    }

    /**
     * Writes the finished statistics to the RN log.
     */
    fun finish() {
        AppLog.logInfo(LogBusiness.RN_LOG, "UpdateStats", Gson().toJson(this))
    }

    companion object {
        /**
         * Keyed by resourceType, so a newer update of a type replaces the older record.
         */
        val registry = ConcurrentHashMap<String, UpdateStats>()

        fun find(resource: WebResource): UpdateStats? = registry[resource.resourceType]

        /** The record of this bundle type, made and kept in [registry] when there is none yet. */
        fun obtain(resourceType: String): UpdateStats = registry.getOrPut(resourceType) { UpdateStats() }
    }
}
