/*
 * Suspends for one second, then asks the fragment to take a map snapshot.
 */
package com.dorbevo.sigma.monthlyreport

import kotlinx.coroutines.delay

/**
 * 2) trackRedrawDelay
 */
suspend fun trackRedrawDelay(fragment: MonthlyReportFragment) {
// 延时一秒再重绘地图
    delay(1000)
    fragment.takeMapSnapshot()
}
