/*
 * Passes the outcome of sending one message back to the client's Callback2. Failures are forwarded
 * as they are. On success, the result's profile is first stamped with the time the service
 * received the message and the time it hands the result back. In both paths a RemoteException is
 * logged at INFO and dropped.
 */
package com.lorvodex.longlink.service

import android.os.RemoteException
import android.os.SystemClock

import com.lorvodex.longlink.Callback2
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.message.BaseSendMessage
import com.lorvodex.longlink.message.Result

import app.log.LogLevel
import logging.Logger

/**
 * Relays send results back to the client's Callback2 across processes.
 */
class SendResultBridge(
    private val message: BaseSendMessage,
    private val listener: Callback2,
    private val stub: LongLinkServiceStub
) : Callback {

    override fun onFailed(code: Int, msg: String) {
        try {
            listener.onFailed(code, msg)
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "failed callback",
                e,
                LogLevel.INFO
            )
        }
    }

    override fun onSuccess(result: Result) {
        try {
            // The receive time is copied from the message's own profile, so the result carries
            // both ends of the service-side timing.
            result.profile.aidlServiceRecvTime = message.profile.aidlServerRecvTime
            // SystemClock.elapsedRealtime() reads the monotonic clock since boot, not wall time.
            // Both stamps are set before the call so the client sees them.
            result.profile.aidlServiceSendTime = SystemClock.elapsedRealtime()
            listener.onSuccess(result)
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/${stub.logTag}",
                "success callback",
                e,
                LogLevel.INFO
            )
        }
    }
}
