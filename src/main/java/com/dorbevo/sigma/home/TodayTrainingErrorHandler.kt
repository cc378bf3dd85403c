/*
 * Catch handler for the today-training flow: it logs the throwable and, only if no fetch has ever
 * succeeded, refreshes from local data without a hint.
 */
package com.dorbevo.sigma.home

import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog

class TodayTrainingErrorHandler(private val fragment: HomeFragment) : suspend (FlowCollector<Any?>, Throwable) -> kotlin.Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        AppLog.logError("HomeFragment", "获取今日训练计划失败", e)
        // 之前从未成功获取过数据时才回退
        if (!fragment.hasFetchedTodayTraining) {
            fragment.refreshTodayTraining(showHint = false, fallbackToLocal = true)
        }
    }
}
