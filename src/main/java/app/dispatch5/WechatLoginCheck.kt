/*
 * Starts WeChat login on the IO dispatcher. When WeChatLoginHelper.login returns false, it logs
 * that auth did not start and tracks a failed result with a null first argument.
 */
package app.dispatch5

import app.log.AppLog
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.login.LoginTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wechat.WeChatLoginHelper

suspend fun wechatLoginCheck(activity: LoginEntryActivity) {
    if (!withContext(Dispatchers.IO) { WeChatLoginHelper.login() }) {
        AppLog.logInfo(activity.logTag, "wechat auth not started, maybe not installed")
        LoginTracker.trackWechatLoginResult(null, false)
    }
}
