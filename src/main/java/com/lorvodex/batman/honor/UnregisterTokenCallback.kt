/*
 * Receives the result of deleting the Honor push token; success and failure are only logged,
 * failure with the SDK code and message.
 */
package com.lorvodex.batman.honor

import com.hihonor.push.sdk.HonorPushCallback
import app.batman.BatmanLog

internal class UnregisterTokenCallback : HonorPushCallback<Void> {
    override fun onSuccess(result: Void?) {
        BatmanLog.logInfo("unregister token success $result")
    }

    override fun onFailure(code: Int, msg: String?) {
        BatmanLog.logDebug("unregister token failed $code $msg")
    }
}
