/*
 * Adapts a React page to the white-screen monitor. It supplies page info and detection settings,
 * and it turns detection results into error reports, a log line and perf-monitor values.
 * Everything is held through weak references, so once the controller, view or engine has been
 * collected, each callback yields null or false or does nothing. The only state is a flag that
 * records the outcome of the first result, and later results are compared against it.
 */
package app.render3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import skin.SkinUtils
import app.firstscreen.RnPagePerfMonitor
import app.horizon.host.RnErrorType
import app.log.AppLog
import app.screen2.WhiteScreenResult
import com.lorvodex.android.page.monitor.PageMonitorHelper
import com.lorvodex.android.page.monitor.PageMonitorInfo
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import org.json.JSONObject
import java.lang.ref.WeakReference

class PageMonitorCallback(
    private val pageStateRef: WeakReference<ReactPageController>,
    private val viewRef: WeakReference<View>,
    private val activityRef: WeakReference<Activity>,
    private val evviNiaRef: WeakReference<EvviNiaAbs?>
) : PageMonitorHelper {

    /**
     * Null until the first result arrives; after that it holds whether that result had type 1 or
     * 2.
     */
    private var evviNiaAdded: Boolean? = null

    override fun getDetectRect(bitmap: Bitmap, rect: Rect): Rect {
        return rect
    }

    override fun isForceDetect(): Boolean = false

    override fun isPageAppeared(): Boolean? {
        // Returns null unless the view is a live EvviNiaNonBlockContainer, which leaves page
        // appearance unknown to the monitor.
        val view = viewRef.get()?.takeIf { it is EvviNiaNonBlockContainer} ?: return null
        return (view as EvviNiaNonBlockContainer).mEvviNiaAdd
    }

    override fun isDetectEnabled(): Boolean {
        // True only when the engine is still reachable and its viewIsFont flag is false.
        return evviNiaRef.get()?.let { !it.viewIsFont } == true
    }

    override fun getIgnoreViewIds(): Set<Int> {
        return setOf(SkinUtils.monitorType())
    }

    override fun onDetectResult(
        result: WhiteScreenResult,
        bitmap: Bitmap,
        rect: Rect,
        monitorInfo: JSONObject?,
    ) {
        val captureDuration = result.firstSeen
        val parseDuration = result.lastSeen
        val color = Integer.toHexString(result.color)
        val type = result.type
        val msg =
            "type = " + type + ", ratio = " + result.ratio + ", captureDuration = " + captureDuration + ", parseDuration = " + parseDuration + ", color = " + color + "" + monitorInfo
        // Types 1 and 3 are reported as white-screen errors, while every result is logged.
        if (type == 1 || type == 3) {
            pageStateRef.get()?.errorReporter?.onError(RnErrorType.WHITE_SCREEN, msg)
        }
        AppLog.logInfo("ReactNonBlockPresenter", "onGetWhiteScreenResult $msg")
        if (pageStateRef.get()?.pageMonitor != null) {
            val endId = pageStateRef.get()?.monitorKey
            val added = evviNiaAdded
            // On the first result, type 1 or 2 records whitePageType 2 and any other type records
            // 0, along with the sample count.
            if (added == null) {
                evviNiaAdded = (type == 2 || type == 1)
                if (evviNiaAdded == true) {
                    RnPagePerfMonitor.putTopLevelValue(endId, "whitePageType", 2)
                } else {
                    RnPagePerfMonitor.putTopLevelValue(endId, "whitePageType", 0)
                }
                RnPagePerfMonitor.putExtraInfo(
                    endId,
                    "whiteNodeCheck",
                    result.sampleCount
                )
            } else {
                // On later results, whitePageType 1 is recorded when the first result was type 1
                // or 2 and this one is neither; for example, type 2 followed by type 0.
                val newValue = !(type == 2 || type == 1)
                if (added == true && newValue) {
                    RnPagePerfMonitor.putTopLevelValue(endId, "whitePageType", 1)
                }
            }
        }
    }

    override fun onPageEvent(event: String?) {

    }

    override fun getPageInfo(): PageMonitorInfo {
        val monitorExtra = JSONObject()
        monitorExtra.put("page_state", pageStateRef.get()?.pageState ?: "none")
        // The extra JSON carries the controller's page state, or "none" once the controller has
        // been collected.
        return PageMonitorInfo(activityRef, viewRef,  null,  null,  monitorExtra, 60)
    }
}
