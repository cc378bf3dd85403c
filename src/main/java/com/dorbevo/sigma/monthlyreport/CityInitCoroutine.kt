/*
 * Logs a debug message and returns early when the city points are null; otherwise it passes the
 * fragment's view model to withState.
 */
package com.dorbevo.sigma.monthlyreport

import com.airbnb.mvrx.withState
import app.log.AppLog

/**
 * 5) cityInitCoroutine
 */
fun cityInitCoroutine(mapPoints: List<*>?, fragment: MonthlyReportFragment) {
    if (mapPoints == null) {
        AppLog.logDebug("MonthlyReportFragment", "城市初始数据为null，忽略绘制地图")
        return
    }
    val vm = fragment.monthlyReportViewModel
    withState(vm) { _ ->
    }
}
