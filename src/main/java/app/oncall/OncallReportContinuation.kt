/*
 * Sends a one-off report with the user id, device model and app version name to the oncall upload
 * API, then logs whether the response reported success. Any Throwable, from the account lookup
 * through the network call, is caught and logged, so callers never see an exception.
 */
package app.oncall

import android.content.pm.PackageManager
import android.os.Build
import app.account3.AccountManager
import app.log.AppLog
import app.response.BaseResponse
import com.blankj.utilcode.util.Utils
import request.OncallUploadRequest
import com.sellafen.slytherin.biz_common.oncall.api.OncallApi

suspend fun reportOncall() {
    try {
        val userId = AccountManager.getUserId2()
        val model = Build.MODEL ?: ""
        val packageName = Utils.getApp().packageName
        // An empty package name also counts as blank, because all on an empty string is true; the
        // version name is then empty.
        val isBlank = packageName == null || packageName.all { it.isWhitespace() }
        val versionName = if (isBlank) "" else {
            try {
                val packageInfo = Utils.getApp().packageManager.getPackageInfo(packageName, 0)
                packageInfo?.versionName.orEmpty()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }
        val payload = OncallUploadRequest(userId, model, versionName)
        val response: BaseResponse<Any> = (ServiceHolder.instance.value as OncallApi).uploadOncall(payload)
        AppLog.logDebug("OncallReporter", "oncall report finish, success=${response.success}")
    } catch (e: Throwable) {
        AppLog.logDebug("OncallReporter", "oncall report failed: ${e.message}")
    }
}
