/*
 * Handles a failed native library load for a runtime wrapper: reports code -1075 with a fixed
 * message naming the biz, then -1062 carrying the received message, and finally passes -1 to the
 * optional callback.
 */
package dsl.runtime

import app.monitor.RenderErrorMonitor
import com.lorvodex.android.sellavel.SellaVel

class InitFailureCallback(private val biz: DslJsRuntimeWrapper, private val callback: ((Int) -> Unit)?) : (String) -> Unit {
    override fun invoke(msg: String) {
        val errorMsg = "v8 so not found, biz=${biz.bizName}"
        val code = -1075
        SellaVel.getInstance()
        SellaVel.getInstance()
        DslJsbMonitor.reportJsError(code, errorMsg, "", biz.bizName)
        RenderErrorMonitor.reportException(-1062, "Luke so加载失败(${biz.bizName})：$msg", null)
        callback?.invoke(-1)
    }
}
