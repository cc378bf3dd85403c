/*
 * Collects today's training-plan responses and turns each one into a run-plan update on the home
 * fragment. A successful response with data marks the fragment as fetched, uses the day plan only
 * when a plan is active, and builds a starts-in-days hint from the start and today dates. A failed
 * or empty response is logged, and only when no fetch has ever succeeded does it trigger a local
 * fallback refresh; TodayTrainingErrorHandler applies the same fallback to thrown errors.
 */
package com.dorbevo.sigma.home

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction
import com.dorbevo.sigma.R
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLog
import app.response.BaseResponse
import app.run3.RunEntryTypeFormatter
import app.run3.UtcDateParser
import app.data.weather.TrainingPlanDayResult

class TodayTrainingCollector<T>(private val fragment: HomeFragment) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be BaseResponse, and its data must be a TrainingPlanDayResult or null;
        // anything else throws at these casts.
        val response = value as BaseResponse<*>
        val todayResult = response.data as TrainingPlanDayResult?
        if (response.success && todayResult != null) {
            // Set before the update, so any later failure no longer falls back to local data.
            fragment.hasFetchedTodayTraining = true
            val typeLabels: Map<String, Int> = RunEntryTypeFormatter.typeLabelResIds
            val hasActivePlan = todayResult.hasActivePlan
            val workout = if (hasActivePlan) {
                todayResult.dayPlan
            } else {
                null
            }
            val hasActivePlan2 = todayResult.hasActivePlan
            val stringGetter = CollectionDispatchFunction(15)
            val tips = if (todayResult.hasActivePlan) {
                val fromTime = UtcDateParser.parseUtcDate(todayResult.startDate)
                val toTime = UtcDateParser.parseUtcDate(todayResult.todayDate)
                if (fromTime != null && toTime != null) {
                    val diff = fromTime - toTime
                    // Integer division truncates: a start 36 hours after today gives 1 day, and a
                    // start on or before today gives 0 or less, which leaves no hint.
                    val days = diff / (1000L * 60 * 60 * 24)
                    // A start 3 days ahead gives 259,200,000ms / 86,400,000 = 3, which fills the
                    // placeholder with 3.
                    if (days > 0) {
                        // 使用本地化字符串并替换天数占位符
                        String.format(stringGetter.invoke(R.string.run_entry_training_plan_starts_in_days) as String, days)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // Both flags are false because this update comes from a fetch, not from a user action.
            fragment.applyRunPlanUpdate(workout, hasActivePlan2, tips, todayResult.queryContent, todayResult.runningAssessment, animate = false, fromUser = false)
        } else {
            AppLog.logWarn("HomeFragment", "获取今日训练计划失败 code=${response.code}, msg=${response.msg}")
            // 之前从未成功获取过数据时才回退
            if (!fragment.hasFetchedTodayTraining) {
                fragment.refreshTodayTraining(showHint = false, fallbackToLocal = true)
            }
        }
    }
}
