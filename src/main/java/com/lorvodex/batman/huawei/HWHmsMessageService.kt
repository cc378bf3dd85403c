/*
 * Handles HMS token refreshes: a non-empty token replaces the one stored under the literal key
 * "huawei", and registerPushInfoAsync is called, flagged as changed when the token differs from
 * the stored one.
 */
package com.lorvodex.batman.huawei

import com.huawei.hms.push.HmsMessageService
import app.batman.BatmanLog
import app.batman.PushManager
import app.threadpool3.JsMessageReceiver

class HWHmsMessageService : HmsMessageService() {
    private val TAG = "HWHmsMessageService"

    override fun onNewToken(token: String?) {
        // 获取token成功
        if (token.isNullOrEmpty()) {
            return
        }
        BatmanLog.logTagged(TAG, "Get token and belongId successful, token = $token current")
        val oldToken = JsMessageReceiver.getStored("huawei")
        JsMessageReceiver.putStored("huawei", token)
        PushManager.registerPushInfoAsync(false, token != oldToken)
    }
}
