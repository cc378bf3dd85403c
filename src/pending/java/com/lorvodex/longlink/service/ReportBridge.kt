package com.lorvodex.longlink.service

import android.os.RemoteException

import support.ReportListener

import com.lorvodex.longlink.ReportCallback

import app.log.LogLevel
import logging.Logger

/**
 * Adapts a ReportListener to the cross-process ReportCallback.
 */
class ReportBridge(
    private val reportCallback: ReportCallback,
    private val stub: LongLinkServiceStub
) : ReportListener {

    override fun report(
        reportKey: String,
        eventCode: Int,
        priority: Int,
        flag: Int,
        params: Map<String, String>
    ) {
        // A RemoteException, for example when the client process has died, is logged here rather
        // than passed to whoever called report.
        try {
            reportCallback.report(reportKey, eventCode, priority, flag, params)
        } catch (e: RemoteException) {
            Logger.logThrowable(
                app.log.LogBusiness.APP_LOG,
                "LongLink/" + stub.logTag,
                "report failed",
                e,
                LogLevel.INFO
            )
        }
    }
}
