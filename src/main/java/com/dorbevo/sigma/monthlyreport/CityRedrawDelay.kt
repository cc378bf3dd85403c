/*
 * Suspends for one second, then asks the fragment to take a map snapshot.
 */
package com.dorbevo.sigma.monthlyreport

import kotlinx.coroutines.delay

/**
 * 6) cityRedrawDelay
 */
suspend fun cityRedrawDelay(fragment: MonthlyReportFragment) {
// 延时一秒再重绘
    delay(1000)
    fragment.takeMapSnapshot()
}
