/*
 * Syncs a drag-reordered training plan with the backend after a swap: it waits 100 ms, logs the
 * day ids at the two positions, then sends the whole current plan to the edit API. Before the
 * request it reads the model's swap snapshot. If the request fails, that snapshot restores the
 * view state and plan, and onError receives a message. On success the nested collector records a
 * new snapshot from the current state and posts a plan-update event.
 */
package com.dorbevo.sigma.chat.trainingplan.viewmodel

import app.data.weather.TrainingPlanApiProvider
import app.log.AppLog
import app.response.BaseResponse
import app.screenshot.ScreenshotUtil
import app.trainingplan.TrainingPlanEvent
import app.trainingplan.TrainingPlanEventBus
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * swapPlanItems 防抖同步策略（debounce 发请求）
 *
 * 时序：
 *   100ms debounce → 请求编辑接口 → 成功刷新状态 / 失败恢复快照
 */
internal class SwapPlanItemsSync(
    private val model: TrainingPlanViewModel,
    private val fromIndex: Int,
    private val toIndex: Int,
    private val onError: (String) -> Unit,
) {
    /**
     * Cancelling the calling coroutine during this delay ends execution before any request is
     * made.
     */
    suspend fun execute() {
        // 100ms 防抖
        delay(100)

        AppLog.logDebug("TrainingPlanViewModel", "swapPlanItems debounce 触发，同步后端")

        // 请求前状态检查
        val plan = model.plan
        // Days whose stageIndex is -1 are dropped before indexing, so the indices count positions
        // across all stages' remaining days; stages [a, b(-1)] and [c] flatten to [a, c], where
        // index 1 is c.
        val days = plan?.stages?.flatMap { stage ->
            stage.days?.filter { it.stageIndex != -1 } ?: emptyList()
        }
        // days is null only when the plan or its stages are null; an out-of-range index logs a
        // null id.
        if (days != null) {
            val fromId = days.getOrNull(fromIndex)?.dayId
            val toId = days.getOrNull(toIndex)?.dayId
            AppLog.logDebug("TrainingPlanViewModel", "swapPlanItems 请求前 cachedPlan dayId 状态：from[$fromIndex]='$fromId' to[$toIndex]='$toId'")
        }

        // 捕获快照（用于失败回滚）
        val snapshot = model.swapSnapshot

        // catch only intercepts failures from the request flow, so an exception thrown inside
        // SwapEditCollector is not rolled back.
        ScreenshotUtil.toFlow(
            TrainingPlanApiProvider.getApi().editTrainingPlan(model.plan)
        ).catch { e ->
            AppLog.logError("TrainingPlanViewModel", "swapPlanItems edit 失败", e)
            // 回滚到快照
            if (snapshot != null) {
                // State and plan are both restored from the same snapshot; with no snapshot
                // nothing is rolled back, but onError still runs.
                model.updateState {
                    copy(
                        allPlanDays = snapshot.allPlanDays,
                        allCalendarDays = snapshot.allCalendarDays
                    )
                }
                model.plan = snapshot.cachedPlan
            }
            onError(e.message ?: "调整失败，请重试")
        }.collect(SwapEditCollector(model))
    }

    private class SwapEditCollector(
        private val model: TrainingPlanViewModel,
    ) : FlowCollector<BaseResponse<Any>> {
        /**
         * The response body is never read; any emission is handled as a success.
         */
        override suspend fun emit(value: BaseResponse<Any>) {
            AppLog.logDebug("TrainingPlanViewModel", "swapPlanItems edit 成功")
            val state = model.awaitState()
            // This snapshot becomes the rollback base for the next failed swap.
            model.swapSnapshot = TrainingPlanViewModel.SwapSnapshot(
                allPlanDays = state.allPlanDays,
                allCalendarDays = state.allCalendarDays,
                cachedPlan = model.plan
            )
            // Difficulty falls back to 1 when the plan or its difficulty is null.
            TrainingPlanEventBus.post(
                TrainingPlanEvent.PlanUpdate(
                    state.goalGroupId,
                    model.plan?.difficulty ?: 1,
                    1
                )
            )
        }
    }
}
