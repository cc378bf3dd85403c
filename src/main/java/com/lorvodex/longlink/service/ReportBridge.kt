/*
 * Forwards each MonitorListener report to the remote Monitor, passing all five arguments through
 * unchanged. A RemoteException from the remote side is logged at INFO with the stub's tag and
 * swallowed. That exception never reaches the code that raised the report.
 */
package com.lorvodex.longlink.service

import android.os.RemoteException

import app.network4.MonitorListener

import com.lorvodex.longlink.Monitor

import app.log.LogLevel
import logging.Logger

/**
 * Adapts a MonitorListener to the cross-process Monitor.
 */
class ReportBridge(
    private val reportCallback: Monitor,
    private val stub: LongLinkServiceStub
) : MonitorListener {

    override fun onReport(
        reportKey: String,
        eventCode: Int,
        priority: Int,
        flag: Int,
        params: Map<String, String>
    ) {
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
