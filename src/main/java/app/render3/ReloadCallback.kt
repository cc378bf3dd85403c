/*
 * Logs, then restarts the container's presenter, whatever API result arrives.
 */
package app.render3

import app.horizon.host.ApiResult
import app.log.AppLog

class ReloadCallback(private val owner: EvviNiaNonBlockContainer) : (ApiResult) -> Unit {
    override fun invoke(it: ApiResult) {
        AppLog.logInfo("EvviNiaNonBlockContainer", "reload RN")
        owner.startPresenter()
    }
}
