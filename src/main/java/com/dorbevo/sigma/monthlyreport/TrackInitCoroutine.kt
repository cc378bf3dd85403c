/*
 * Logs a debug message and returns early when the track points are null; otherwise it passes the
 * fragment's view model to withState.
 */
package com.dorbevo.sigma.monthlyreport

import com.airbnb.mvrx.withState
import app.log.AppLog

/**
 * 1) trackInitCoroutine
 */
fun trackInitCoroutine(mapPoints: List<*>?, fragment: MonthlyReportFragment) {
    if (mapPoints == null) {
        AppLog.logDebug("MonthlyReportFragment", "轨迹初始数据为null，忽略绘制地图")
        return
    }
// 拿 VM
    val vm = fragment.monthlyReportViewModel
    withState(vm) { _ ->
    }
}
