/*
 * Logs a failed arrived report, giving the push type and the error's message.
 */
package app.batman

import com.lorvodex.batman.bean.PushType

class ArrivedReportErrorAction(private val pushType: PushType) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
      BatmanLog.logInfo("${pushType.type} arrived report error: ${it.message}")
    }
}
