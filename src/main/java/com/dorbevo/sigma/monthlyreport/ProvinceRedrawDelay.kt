/*
 * Suspends for one second, then asks the fragment to take a map snapshot.
 */
package com.dorbevo.sigma.monthlyreport

import kotlinx.coroutines.delay

/**
 * 4) provinceRedrawDelay
 */
suspend fun provinceRedrawDelay(fragment: MonthlyReportFragment) {
    delay(1000)
    fragment.takeMapSnapshot()
}
