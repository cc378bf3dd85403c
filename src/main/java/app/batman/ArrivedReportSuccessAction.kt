/*
 * Logs a successful arrived report, tagged with the push type; the response body is not read.
 */
package app.batman

import com.lorvodex.batman.bean.CommonResultBean
import com.lorvodex.batman.bean.PushType

class ArrivedReportSuccessAction(private val pushType: PushType) : (CommonResultBean) -> Unit {
    override fun invoke(it: CommonResultBean) {
      BatmanLog.logInfo("${pushType.type} arrived report successful")
    }
}
