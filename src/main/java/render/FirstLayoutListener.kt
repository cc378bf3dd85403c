/*
 * Reacts to a rendered view's layout change by logging, marking the view_show_end_time stage on
 * the monitor and recording error 5 in its stats when width or height is not positive. Once parse
 * and show costs are both stored as Long, it reports their sum as the render cost, then clears the
 * stats or ends JS rendering. It finally detaches the listener held in listenerRef, so it fires
 * once when that reference points to this listener.
 */
package render

import android.view.View
import kotlin.jvm.internal.Ref
import app.monitor.DslPerfMonitor
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class FirstLayoutListener(val renderer: DslPerfMonitor, val listenerRef: Ref.ObjectRef<View.OnLayoutChangeListener?>) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val debugTask = DslLogger.DslDebugTask("observerFirstLayout", null, TemplateIdMessage(renderer))
        // With logging enabled the debug task goes to runInBackground; otherwise it runs at once
        // on this thread.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(debugTask)
        } else {
            debugTask.invoke()
        }
        renderer.markStage("view_show_end_time")
        val viewWidth = view.width
        val stats = renderer.stats
        // A bad size is only recorded; the cost reporting below still runs.
        if (viewWidth <= 0 || view.height <= 0) {
            val errorMsg = "\u89c6\u56fe\u5bbd\u9ad8\u5f02\u5e38|templateId=" + renderer.templateId
            val errorDetails = "width=" + view.width + ",height=" + view.height
            val errorTask = DslLogger.DslErrorTask("observerFirstLayout", null, MsgDetailsMessage(errorMsg, errorDetails))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
            stats["error_code"] = 5
            stats["error_msg"] = errorMsg
            stats["error_msg_details"] = errorDetails
        }
        // as? turns missing or non-Long entries into null, which skips reporting; e.g. costs 120
        // and 80 give a dsl_render_cost of 200.
        val parseCost = stats["parse_template_cost"] as? Long
        val showCost = stats["view_show_cost"] as? Long
        if (parseCost != null && showCost != null) {
            stats["dsl_render_cost"] = showCost + parseCost
            renderer.putExtraInfo("view_show_end", "end_stage")
            stats["success"] = 1
            renderer.reportData()
            // Reported stats are cleared when not ready; when ready, onJsRenderEnd runs only if
            // jsFinished is already set.
            if (!renderer.ready) {
                renderer.clearStats()
            } else if (renderer.jsFinished) {
                renderer.onJsRenderEnd()
            }
        }
        // Detaching happens on every call, even when reporting was skipped.
        view.removeOnLayoutChangeListener(listenerRef.element)
    }
}
