/*
 * Fire-and-forget tracking for React Native pages. Event and load-cost reports are skipped in
 * debug builds. Lifetime and route errors always go through trackInternal, which turns the URL
 * into a route and queues an ErrorReportTask on TaskExecutor.
 */
package app.firstscreen

import app.discover.AppContainer
import app.firstscreen.RnStabilityTracker.RnUrlUtils
import app.discover.BuildType
import app.log.AppLog
import app.log.LogBusiness
import app.lookup.TaskExecutor
import app.tasks2.TaskRunnable

object ReactActivityTracker {

    /**
     * Logs the call even in debug builds, but queues the task only when the build type is not
     * DEBUG.
     */
    @JvmStatic
    fun trackEvent(bundleType: String?, eventName: String) {
        AppLog.logDebug(LogBusiness.RN_LOG, "ReactActivityTrack", "trackEvent, bundleType = $bundleType, eventName = $eventName")
        if (AppContainer.getInstance().loadCallback?.buildType() == BuildType.DEBUG.type) {
            return
        }
        TaskExecutor.execute(
            TaskRunnable(
                25,
                bundleType,
                eventName
            )
        )
    }


    /**
     * Unlike trackEvent, this writes no log before the debug-build check.
     */
    @JvmStatic
    fun trackNativeEvent(costTime: Long, status: String, bundleName: String, crashReason: String) {
        if (AppContainer.getInstance().loadCallback?.buildType() == BuildType.DEBUG.type) return
        val loadPageCostReporter = LoadPageCostReporter(bundleName, crashReason, status, costTime)
        TaskExecutor.execute(loadPageCostReporter)
    }

    /**
     * Passes an empty URL to trackInternal, and bundleName stays null; there is no debug-build
     * check.
     */
    @JvmStatic
    fun trackLifetime(
        errorMessage: String,
        errorStack: String?,
        instanceKey: String?,
        extraInfo: String?
    ) {
        trackInternal("lifetime", errorMessage, errorStack, instanceKey, extraInfo,"")
    }

    /**
     * Null bundle name, instance key and URL become empty strings before reaching trackInternal.
     */
    @JvmStatic
    fun trackRoute(
        errorMessage: String,
        errorStack: String = "",
        bundleName: String? = "",
        instanceKey: String? = "",
        url: String? = "",
        extraInfo: String = ""
    ) {
        trackInternal(
            "route",
            errorMessage,
            errorStack,
            instanceKey.orEmpty(),
            extraInfo,
            url.orEmpty(),
            bundleName.orEmpty()
        )
    }

    /**
     * Each call builds a route from the URL and queues one ErrorReportTask, whose seventh argument
     * is always null.
     */
    internal fun trackInternal(
        errorType: String,
        errorMessage: String,
        errorStack: String? = null,
        instanceKey: String? = null,
        extraInfo: String? = null,
        url: String,
        bundleName: String? = null
    ) {
        val route = RnUrlUtils.buildRoute(url)
        val reactDetaiTask = ErrorReportTask(
            errorType,
            errorMessage,
            errorStack,
            bundleName,
            instanceKey,
            route,
            null,
            extraInfo
        )
        TaskExecutor.execute(reactDetaiTask)
    }
}
