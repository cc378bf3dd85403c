/*
 * Shows first-screen timing for a page in a dialog and logs it. When run, it derives FMP and LCP
 * durations from the page's open time. It builds a title and a multi-line message from those
 * durations and the visual proportion data, then shows the dialog. Finally it clears the page's
 * activity reference and writes the same text to the debug log.
 */
package react.firstscreen

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.log.AppLog
import com.facebook.react.uimanager.monitor.ReactLCPResult
import kotlin.jvm.internal.Ref

/**
 * @param pageState 当前页面状态
 */
class FirstScreenReportTask(
    fmpTime: Long?,
    pageState: ReactFirstScreenMonitor,
    reason: String,
    lcpResult: ReactLCPResult,
    visualProportion: Double,
    proportionInfo: Ref.ObjectRef<*>,
    context: Context
) : Runnable {

    val visualProportion: Double = visualProportion
    val proportionInfo: Ref.ObjectRef<*> = proportionInfo
    val lcpResult: ReactLCPResult = lcpResult
    val pageState: ReactFirstScreenMonitor = pageState
    val reason: String = reason
    val context = context
    val fmpTime: Long? = fmpTime

    override fun run() {
        // A null or zero fmpTime yields no duration; otherwise fmpTime 1500 with openTime 1000
        // gives 500.
        val fmpDuration = if (fmpTime == null || fmpTime == 0.toLong()) null else fmpTime - pageState.openTime
        val title = (if (fmpDuration == null) "未获取到fmp数据" else "首屏校验成功").toString() +
                "，上报数据"
        val message = ("reason: " + reason) + ", \n" +
                "lcpDuration: " + (lcpResult.lcpEntry.finishTime - pageState.openTime) + ", \n" +
                "lcpTime: " + lcpResult.lcpEntry.finishTime + ", \n" +
                "lcpMessage: " + lcpResult.lcpEntry.message + ", \n" +
                "viewCreateTime + " + lcpResult.lcpEntry.viewCreateTime + ", \n" +
                "viewCompleteTime + " + lcpResult.lcpEntry.viewLoadEndTime + ", \n" +
                "visualProportion: " + visualProportion + ", \n" +
                "lastProportion: " + proportionInfo.element + "\n" +
                "fmpDuration: " + fmpDuration + ", \n" +
                "fmp: " + fmpTime
        // Any Exception while building or showing the dialog is logged, so the reference clearing
        // and the debug log below still run.
        try {
            val dialog = AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .create()
            dialog.show()
        } catch (t: Exception) {
            AppLog.logError("ReactFirstScreenMonitor", t)
        }
        // Cleared whether or not the dialog appeared.
        pageState.activityRef.clear()
        AppLog.logDebug("ReactFirstScreenMonitor", "title = $title, message = $message")
    }
}
