/*
 * A (Response<*>) -> Unit callback that logs only whether the Retrofit response was successful,
 * under the FeApmTracker tag.
 */
package app.firstscreen

import app.log.AppLog
import app.log.LogBusiness
import retrofit2.Response

object ApmResponseLogger : (Response<*>) -> Unit {
    override fun invoke(rsp: Response<*>) {
        AppLog.logInfo(
            LogBusiness.WEB_LOG,
            "FeApmTracker",
            "report to Fe APM! rsp: " + rsp.isSuccessful
        )
    }
}
