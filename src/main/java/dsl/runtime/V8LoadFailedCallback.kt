/*
 * Handles a failed native engine load: it reports through two monitors, one report including the
 * given message, then passes -1 to onInitDone when set. RuntimeReadyCallback passes 0 instead.
 */
package dsl.runtime

import com.lorvodex.android.sellavel.SellaVel
import app.monitor.RenderErrorMonitor

internal class V8LoadFailedCallback(
    val onInitDone: ((Int) -> Unit)?
) : (String) -> Unit {
    override fun invoke(errMessage: String) {
        SellaVel.getInstance()
        SellaVel.getInstance()
        DslJsbMonitor.reportJsErrorDefault(-1075, "v8 so not found", null, 0x18)
        val msg = "Luke so加载失败：$errMessage"
        RenderErrorMonitor.reportException(-1062, msg, null)
        onInitDone?.invoke(-1)
    }
}
