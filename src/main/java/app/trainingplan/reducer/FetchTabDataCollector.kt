/*
 * Receives each tab-data response from the fetch flow. A response without tab data only turns
 * loading off. Otherwise it maps every week day into a TrainingDayVo, falling back for unknown
 * statuses and unparsable dates, and applies the whole result at once through one
 * ActionDispatcher.
 */
package app.trainingplan.reducer

import com.google.gson.Gson
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import app.log.AppLog
import app.data.weather.TrainingPlanTabDataResult
import app.response.BaseResponse
import app.training.TrainingPlanUtils
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo

/** 获取 1Tab 结果处理 */
internal class FetchTabDataCollector(
    private val viewModel: TrainingPlanViewModel,
) : kotlinx.coroutines.flow.FlowCollector<BaseResponse<TrainingPlanTabDataResult>> {
    override suspend fun emit(value: BaseResponse<TrainingPlanTabDataResult>) {
        val resp = value
        // The whole response is serialized with Gson for the debug log on every emission.
        AppLog.logDebug("TrainingPlanViewModel", "fetchTabData rawResp=${Gson().toJson(resp)}")
        val tab = resp.data?.tabData
        if (tab == null) {
            AppLog.logWarn(
                "TrainingPlanViewModel",
                "fetchTabData: tabData 为空，resp.data=${resp.data}, 跳过状态更新"
            )
            // Loading must still be reset here, because fetchTabDataContinuation set it to true
            // before the request.
            viewModel.updateState { copy(isLoading = false) }
            return
        }
        // May be empty; ActionDispatcher then keeps the earlier server date.
        val todayDate = resp.data?.todayDate.orEmpty()
        AppLog.logDebug("TrainingPlanViewModel", "fetchTabData 成功，hasPlan=${tab.hasPlan}, days=${tab.weekData?.size}")
        // 映射到 VO
        val dayVos = tab.weekData?.map { day ->
            val training = day.training
            // Rest days are REST whatever their sessionStatus. Other days upper-case the status
            // text and match it to a SyncStatus name, so "pending" gives PENDING. A null status
            // becomes "", which valueOf rejects, so it lands on the PENDING fallback with a
            // warning, as does any unmatched text.
            val status = if (day.isRest) SyncStatus.REST
            else runCatching {
                SyncStatus.valueOf(
                    training?.sessionStatus?.uppercase() ?: ""
                )
            }
                .getOrNull() ?: run {
                AppLog.logWarn("TrainingPlanViewModel", "Tab 未知 sessionStatus: ${training?.sessionStatus}")
                SyncStatus.PENDING
            }
            // 从日期字符串解析星期与日
            val datePart = day.date.orEmpty()
            val dayOfWeek = TrainingPlanUtils.dayOfWeek(datePart)
            // Takes the third dash-separated field, so a yyyy-MM-dd value ending in "07" gives 7;
            // a missing or non-numeric part gives 0.
            val dayOfMonth = datePart.split("-").getOrNull(2)?.toIntOrNull() ?: 0
            TrainingDayVo(
                date = day.date.orEmpty(),
                dayOfWeek = dayOfWeek,
                dayOfMonth = dayOfMonth,
                isToday = day.isToday,
                sessionStatus = status,
                typeLabel = training?.type ?: "休息",
                title = day.title,
                distanceKm = (training?.distanceKm ?: 0.0).toFloat(),
                weatherEmoji = day.weatherCoding,
                temperatureCelsius = day.temperature,
                aqiProgress = day.aqiProgress?.takeIf { it > 0f },
                sleepProgress = day.sleepProgress?.takeIf { it > 0f },
                bodyReadiness = day.bodyReadiness?.takeIf { it > 0f },
                completionScore = day.scoreRatio?.times(100f)?.toInt(),
                phase = day.stageIndex,
                inPlanRange = day.stageIndex != -1,
                isSick = day.isSick,
                isMenstrual = day.isMenstrual,
                hasCheckedIn = day.hasCheckedIn,
                restDescription = day.sportDate,
                aqiLabel = day.aqi?.takeIf { it.isNotBlank() },
                isRest = day.isRest
            )
        }.orEmpty()
        // A null weekData yields an empty day list, not a skipped update.
        viewModel.updateState(ActionDispatcher(tab, dayVos, todayDate))
    }
}
