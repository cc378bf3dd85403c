/*
 * Holds the WeChat API service and the plumbing that delivers login results. A caller registers
 * LoginReceiver with loginFilter, presumably on localBroadcastManager. The receiver accepts only
 * the login action and passes the response code, auth code and message to a WeChatAuthCallback.
 */
package wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.config.AppConfigHolder
import app.di.providers.ServiceProvider
import com.dorbevo.sigma.account.service.WechatApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object WechatLogin{

    /**
     * This is a Lazy object rather than a delegate, so callers read .value, and the service is
     * created on that first read.
     */
    val lazyHolder = lazy { AppConfigHolder.getService("wechat").create(WechatApi::class.java) }

    /** The app-wide local broadcast manager the WeChat login result is delivered through. */
    val localBroadcastManager: LocalBroadcastManager by lazy { ServiceProvider(2).invoke() as LocalBroadcastManager }

    class LoginReceiver(val listener: WeChatAuthCallback) : BroadcastReceiver() {
        override fun onReceive(context: Context, data: Intent?) {
            app.log.AppLog.logDebug("wx", "LoginReceiver onReceive")
            // A null intent or any other action is ignored silently.
            if (data != null && "com.lorvodex.xhs.WECHAT.login" == data.action) {
                val hasRespCode = data.hasExtra("wechat_resp_code")
                val hasCode = data.hasExtra("wechat_code")
                // Both extras must be present; respMsg is optional and becomes an empty string
                // when absent.
                if (hasRespCode && hasCode) {
                    val respCode = data.getIntExtra("wechat_resp_code", 1)
                    val receiverCode = data.getStringExtra("wechat_code") ?: ""
                    val respMsg = data.getStringExtra("wechat_resp_msg") ?: ""
                    app.log.AppLog.logDebug("wx", "respCode $respCode")
                    // 授权 code 不写入日志
                    app.log.AppLog.logDebug("wx", "receiverCode " + if (receiverCode.isEmpty()) "<empty>" else "<redacted>")
                    app.log.AppLog.logDebug("wx", "respMsg $respMsg")
                    listener.onAuthResult(respCode, receiverCode, respMsg)
                }
            }
        }

    }

    /**
     * Matches the same action string that onReceive checks, so registering with this filter
     * delivers only login broadcasts.
     */
    val loginFilter: IntentFilter = IntentFilter().apply {
        addAction("com.lorvodex.xhs.WECHAT.login")
    }
}
