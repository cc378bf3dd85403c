/*
 * Receives OPPO push SDK results. A successful registration stores the status string under the
 * OPPO type key and calls registerPushInfoAsync, flagged as changed when it differs from the
 * stored token. Push-status and notification-status results both write one shared boolean, and
 * errors and push-time results are only logged.
 */
package com.lorvodex.batman.oppo

import android.content.Context
import android.os.Looper
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.lorvodex.batman.bean.PushType
import app.batman.BatmanLog
import app.batman.PushManager
import app.storage.KeyValueStore
import app.threadpool3.JsMessageReceiver

class OppoPushCallback(context: Context?) : ICallBackResultService {

    override fun onRegister(code: Int, status: String?) {
        BatmanLog.logTagged(OPPO_PUSH_TAG, "return code: $code is inMainProcess ${Looper.getMainLooper() == Looper.myLooper()} ")
        // Only code 0 counts as success; any other code leaves the stored token untouched.
        if (code == 0) {
            val pushType = PushType.OPPO
            val oldToken = JsMessageReceiver.getStored(pushType.type)
            BatmanLog.logTagged(
                OPPO_PUSH_TAG,
                "old token $oldToken cur Token ${HeytapPushManager.getRegisterID()}, callback token $status"
            )
            // The callback's status string is what gets stored and compared, not getRegisterID(),
            // which is only logged.
            JsMessageReceiver.putStored(pushType.type, status)
            PushManager.registerPushInfoAsync(false, status != oldToken)
        }
    }

    override fun onUnRegister(code: Int) {
    }

    override fun onGetPushStatus(code: Int, status: Int) {
        // 处理查询push服务状态回调 实现接口 ICallBackResultService 中的 onGetPushStatus()
        val t = PushType.OPPO.type
        // Both status callbacks write the same key, the type plus "Status", so whichever arrives
        // last wins; code 0 with status 1 stores false.
        KeyValueStore.getDefault()
            .putBoolean2(t + "Status", code == 0 && status == 0) // code:状态码，0代表成功，其他代表失败
    }

    override fun onGetNotificationStatus(code: Int, status: Int) {
        val t = PushType.OPPO.type
        KeyValueStore.getDefault()
                .putBoolean2(t + "Status", code == 0 && status == 0) // code:状态码，0代表成功，其他代表失败
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        // 处理错误回调，实现接口 ICallBackResultService 中的 onError()
        BatmanLog.logDebug("errorCode $errorCode errorMsg ${errorMsg ?: ""}")
    }

    override fun onSetPushTime(respCode: Int, pushTime: String?) {
        BatmanLog.logTagged("OppoPushCallback", "onSetPushTime: respCode: $respCode, push Time ${pushTime ?: ""}")
    }

    companion object {
        private const val OPPO_PUSH_TAG = "OppoPush"
    }
}
