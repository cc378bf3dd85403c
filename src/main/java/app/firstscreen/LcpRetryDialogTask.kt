/*
 * Builds a multi-line report of a successful first-screen retry, shows it in an AlertDialog and
 * then writes the same text to the debug log. It takes startTime and activityRef from the shared
 * FirstScreenRetryMonitor. It reads the last proportion from a Ref the caller may still update, so
 * the report shows the value at the moment run() executes. Because it shows a dialog, run() must
 * execute on the Android main thread.
 */
package app.firstscreen

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.log.AppLog
import com.facebook.react.uimanager.monitor.ReactLCPResult
import kotlin.jvm.internal.Ref

class LcpRetryDialogTask(
    private val reason: String,
    private val lcpResult: ReactLCPResult,
    private val monitorState: FirstScreenRetryMonitor,
    private val visualProportion: Double,
    private val proportionRef: Ref.ObjectRef<Double>,
    private val context: Context,
) : Runnable {
    override fun run() {
        val sb = StringBuilder()
        sb.append("reason: ").append(reason).append(", \n")
        // The duration is the LCP finish time minus the monitor's start time. For example,
        // finishTime 1500 and startTime 1200 give lcpDuration 300.
        sb.append("lcpDuration: ").append(lcpResult.lcpEntry.finishTime - monitorState.startTime).append(", \n")
        sb.append("lcpTime: ").append(lcpResult.lcpEntry.finishTime).append(", \n")
        sb.append("lcpMessage: ").append(lcpResult.lcpEntry.message).append(", \n")
        sb.append("viewCreateTime + ").append(lcpResult.lcpEntry.viewCreateTime).append(", \n")
        sb.append("viewCompleteTime + ").append(lcpResult.lcpEntry.viewLoadEndTime).append(", \n")
        sb.append("visualProportion: ").append(visualProportion).append(", \n")
        // This value is read from the Ref now, not captured when the task was built.
        sb.append("lastProportion: ").append(proportionRef.element).append('\n')
        val message = sb.toString()
        try {
            val dialog: AlertDialog =
                AlertDialog.Builder(context)
                    .setTitle("重试首屏校验成功，上报数据")
                    .setMessage(message)
                    .create()
            dialog.show()
        } catch (e: Exception) {
            AppLog.logError("ReactFirstScreenRetryMonitor", e)
        }
        // The activity reference is cleared whether or not the dialog appeared.
        monitorState.activityRef.clear()
        val title = "重试首屏校验成功，上报数据"
        AppLog.logDebug("ReactFirstScreenRetryMonitor", "title = $title, message = $message")
    }
}
