/*
 * Routes React Native bridge, bundle, prerequest, Lottie and cold-boot reports. In debug builds
 * each report is written to the log or dropped; otherwise it is queued as a task on TaskExecutor
 * or sent through ReactActivityTracker. Bridge calls choose between two report paths by
 * useNewChain. The three mutable fields are shared process-wide.
 */
package app.firstscreen

import app.bridge.util.DebugFlags
import app.log.AppLog
import app.log.LogBusiness
import app.lookup.TaskExecutor
import com.dorbevo.sigma.lottie.TrackingTask

object ReactModuleTrack {

    @JvmField
    var lastLoadTime: Long = 0
    @JvmField
    var currentBundle: String = ""
    @JvmField
    var bundleLoaded: Boolean = false

    enum class BundleStatus {
        SUCCESS,
        DIFF_ERROR,
        BUNDLE_NOT_EXIST,
        DOWNLOAD_ERROR,
        UNZIP_ERROR,
        MD5_ERROR,
        ASSET_ERROR,
    }

    @JvmStatic
    fun trackBridge(bridgeName: String, bundleType: String? = null, horizonBridge: Boolean = false,
            success: Boolean = true, args: String? = null, errMsg: String? = null, errType: String? = null,
            useNewChain: Boolean = false) {
        // Debug builds only log. Nothing is reported in debug.
        if (DebugFlags.isDebug()) {
            AppLog.logDebug("ReactModuleTrack", "track bridge " + bridgeName + ", bundleType = " + bundleType +
                    ", horizonBridge = " + horizonBridge + ", success = " + success + ", args = " + args +
                    ", errMsg = " + errMsg + ", errType = " + errType)
        } else if (!useNewChain) {
            TaskExecutor.execute(BridgeUsageReporter(bridgeName, bundleType, null, horizonBridge, success))
            // On the old path, a failed bridge call also records a call_bridge lifetime event with
            // the error message, the bundle type and the bridge name.
            if (!success && !DebugFlags.isDebug()) {
                ReactActivityTracker.trackLifetime("call_bridge", errMsg, bundleType, bridgeName)
            }
        } else {
            // The new path sends usage with a first argument of 0. On failure it also sends a
            // separate error task that carries errType, which the old path does not report.
            TaskExecutor.execute(BridgeUsageTask(0L, bridgeName, bundleType, null, horizonBridge, success))
            if (!success) {
                TaskExecutor.execute(BridgeErrorTask(horizonBridge, bridgeName, errMsg, bundleType, null, errType))
            }
        }
    }

    /**
     * In debug builds the event is only logged, with time shown as duration.
     */
    @JvmStatic
    fun trackBundleEvent(action: String?, bundleType: String?, time: Long, success: Boolean, reason: String?) {
        if (DebugFlags.isDebug()) {
            AppLog.logDebug("ReactModuleTrack",
                "trackBundleEvent, action = " + action + ", bundleType = " + bundleType + ", success = " + success +
                        ", duration = " + time + ", message = " + reason)
        } else {
            TaskExecutor.execute(BundleEventTask(action, bundleType, time, success, reason))
        }
    }

    @JvmStatic
    fun trackBundleSuccess(action: String?, bundleType: String?, time: Long) {
        // A shortcut for success: the same as trackBundleEvent with success set to true and no
        // reason.
        trackBundleEvent(action, bundleType, time, true, null)
    }

    /**
     * On failure, outside debug, a make_prerequest lifetime event is logged in addition to the
     * usage task.
     */
    @JvmStatic
    fun trackPrerequest(type: String?, success: Boolean, errMsg: String?, auth: String?, path: String?, router: String?) {
        if (DebugFlags.isDebug()) {
            val logBusiness = LogBusiness.RN_LOG
            AppLog.logInfo(logBusiness, "ReactModuleTrack", "success " + success + "  errorMessage  " + errMsg +
                    " preResRequestFullPath  " + auth + " preResRequestMatchRule  " + path +
                    " preResRouteMatchRule  " + router + ' ')
        } else {
            // The task gets auth, path and router, which the debug log labels as the full path,
            // the request match rule and the route match rule.
            TaskExecutor.execute(PreResponseUsageTask(null, type, auth, path, router, errMsg, success))
            if (!success && !DebugFlags.isDebug()) {
                ReactActivityTracker.trackLifetime("make_prerequest", errMsg, type, auth)
            }
        }
    }

    /**
     * Debug builds skip Lottie and cold-boot tracking entirely.
     */
    @JvmStatic
    fun trackLottie(duration: Long, url: String?, format: String?) {
        if (DebugFlags.isDebug()) return
        TaskExecutor.execute(TrackingTask(url, format, duration))
    }

    @JvmStatic
    fun trackColdBoot(type: String?, version: String?, arch: String?, info: String?) {
        if (DebugFlags.isDebug()) return
        // A null type is sent as an empty string, and the last argument is always empty.
        ReactActivityTracker.trackInternal("coldboot", type ?: "", info, version, arch, "")
    }
}
