/*
 * Receives Honor push callbacks: data messages only reach the base class, while a refreshed token
 * is stored under the HONOR type key and passed on through PushManager.registerPushInfoAsync. The
 * second flag is true only when the new token differs from the stored one.
 */
package com.lorvodex.batman.honor

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.lorvodex.batman.bean.PushType
import app.batman.BatmanLog
import app.batman.PushManager
import app.threadpool3.JsMessageReceiver

class HonorMsgService : HonorMessageService() {
    override fun onMessageReceived(msg: HonorPushDataMsg?) {
        super.onMessageReceived(msg)
    }

    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        BatmanLog.logInfo("Honor token = $token")
        // A null or empty token ends here, so nothing is stored or registered.
        if (token.isNullOrEmpty()) {
            return
        }
        BatmanLog.logInfo("Get token and belongId successful, token = $token")
        val pushType = PushType.HONOR
        val oldToken = JsMessageReceiver.getStored(pushType.type)
        JsMessageReceiver.putStored(pushType.type, token)
        PushManager.registerPushInfoAsync(false, token != oldToken)
    }
}
