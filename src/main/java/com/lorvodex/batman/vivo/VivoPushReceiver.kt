/*
 * Receives Vivo push callbacks. Pass-through messages are only handed to the superclass and
 * logged. A delivered registration id is compared with the stored Vivo token, saved, and reported
 * to PushManager with a flag saying whether it changed.
 */
package com.lorvodex.batman.vivo

import android.content.Context
import app.batman.BatmanLog
import app.batman.PushManager
import app.threadpool3.JsMessageReceiver
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.lorvodex.batman.bean.PushType

class VivoPushReceiver : OpenClientPushMessageReceiver() {

    override fun onTransmissionMessage(context: Context?, message: UnvarnishedMessage?) {
        super.onTransmissionMessage(context, message)
        BatmanLog.logInfo("onTransmissionMessage")
    }

    override fun onReceiveRegId(context: Context, regId: String?) {

        BatmanLog.logInfo("registerId $regId,")
        // A null regId skips all of this. The stored token is read before saveToken overwrites it,
        // so the flag compares the old value with the new one.
        regId?.run{
            val oldToken = JsMessageReceiver.getStoredToken( PushType.VIVO.type)
            BatmanLog.logInfo("oldToken $oldToken, token $regId")
            JsMessageReceiver.saveToken(PushType.VIVO.type, regId)
            PushManager.registerPushInfoAsync(false, regId != oldToken)
        }

    }
}
