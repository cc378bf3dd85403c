/*
 * Serves as a two-argument function whose branch is chosen by the constructor index, with both
 * arguments cast to that branch's types first. Several branches update a CommonConnectState copy,
 * one shows a localized report-success toast, and one returns the cache key of a training day. The
 * default branch is the main path: it turns a trail detail response into TrailDetailState, copying
 * track coordinates, zoom and track points. It also formats distance, duration, pace, ascent,
 * heart rate, step rate, calories and emoji data into display strings. Missing values fall back to
 * fixed defaults, so the state is rebuilt even when there is no response data.
 */
package app.state.reducer

import app.drag.weekPlans
import app.emoji.TrailDetailResponse
import app.signing.ParamProvider
import app.plan.TrainingDay
import app.resources.LanguageManager
import app.response.BaseResponse
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel
import com.dorbevo.sigma.run.notification.RunUiHooks
import com.dorbevo.sigma.run.state.TrailDetailState
import com.dorbevo.sigma.run.viewmodel.TrailDetailViewModel
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.abs

/**
 * index picks the branch, and any value outside 0 to 7 falls through to the trail detail branch.
 */
class TrailDetailStateUpdater(private val index: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (index) {
            0 -> {
                val showTypeName = p1 as List<*>
                val curentTypeName = p2 as List<*>
                Unit
            }
            1 -> {
                val content = p1 as String
                val contentSize = p2 as Int
                // The message text is resolved through LanguageManager before the toast is shown,
                // rather than passing the resource id directly.
                Toaster.showShort(LanguageManager.getLocalizedString(R.string.common_reportSuccess))
                true
            }
            2 -> {
                val start = p1 as Int
                val end = p2 as Int
                Unit
            }
            3 -> {
                val position = p1 as Int
                val insertedCount = p2 as Int
                val currentList = weekPlans
                Unit
            }
            4 -> {
                val position = p1 as Int
                val updatedDay = p2 as TrainingDay
                val currentList = weekPlans
                // This branch returns the updated day's cacheKey instead of Unit.
                val cacheKey = updatedDay.cacheKey
                cacheKey
            }
            5 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ThirdPartyAuthRespDto>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(commonWebViwConnectResultAsync = asyncValue)
            }
            // Applies the same update as branch 5 to commonWebViwConnectResultAsync.
            6 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<ThirdPartyAuthRespDto>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(commonWebViwConnectResultAsync = asyncValue)
            }
            // Stores the scope list response in scopeAsync, not in the connect result field.
            7 -> {
                val firstState = p1 as CommonConnectState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<List<String>>>
                val companion = CommonConnectViewModel.Companion
                (firstState).copy(scopeAsync = asyncValue)
            }
            else -> {
                // Reached for index 8 and above, and for negative indexes.
                val firstState = p1 as TrailDetailState
                val asyncValue = p2 as com.airbnb.mvrx.Async<BaseResponse<TrailDetailResponse>>
                val companion = TrailDetailViewModel.Companion
                // A Loading value keeps the state as it is; any other value rebuilds the track and
                // sport data from the response.
                val updatedState = if (!(asyncValue is com.airbnb.mvrx.Loading<*>)) {
                    // invoke() yields the wrapped response or null; with null, every value below
                    // takes its fallback, for example coordinates 0.0, an empty track, zoom 14 and
                    // distance "-".
                    val baseResponse =
                        asyncValue.invoke() as BaseResponse<TrailDetailResponse>?
                    val trailDetail = baseResponse?.data
                    val sportNote = trailDetail?.sportNote
                    // The safe cast turns a missing or non-Double coordinate into 0.0.
                    val startLat =
                        (sportNote?.trackLocation?.startGis?.latitude as? Double) ?: 0.0
                    val startLng =
                        (sportNote?.trackLocation?.startGis?.longitude as? Double) ?: 0.0
                    val endLat = (sportNote?.trackLocation?.endGis?.latitude as? Double) ?: 0.0
                    val endLng = (sportNote?.trackLocation?.endGis?.longitude as? Double) ?: 0.0
                    val centerLat =
                        (sportNote?.trackLocation?.center?.latitude as? Double) ?: 0.0
                    val centerLng =
                        (sportNote?.trackLocation?.center?.longitude as? Double) ?: 0.0
                    // A null response yields an empty track list rather than null.
                    val trackPoints = trailDetail?.trackPoints ?: emptyList()
                    val zoomLevel = trailDetail?.zoomLevel?.toFloat() ?: 14f
                    // Coordinates that ParamProvider rejects as out of range are also replaced by
                    // 0.0, so a zero value stands for both missing and invalid points.
                    val validStartLat = if (ParamProvider.isValidLatitude(startLat)) startLat else 0.0
                    val validStartLng = if (ParamProvider.isValidLongitude(startLng)) startLng else 0.0
                    val validEndLat = if (ParamProvider.isValidLatitude(endLat)) endLat else 0.0
                    val validEndLng = if (ParamProvider.isValidLongitude(endLng)) endLng else 0.0
                    val validCenterLat = if (ParamProvider.isValidLatitude(centerLat)) centerLat else 0.0
                    val validCenterLng = if (ParamProvider.isValidLongitude(centerLng)) centerLng else 0.0
                    // ========== 核心：数据格式化逻辑 ==========
                    // 1. 距离处理（米 → 公里：/1000 → 格式化为 2 位小数）
                    val distanceMeters = sportNote?.distance ?: -1
                    // -1 marks a missing distance, while a real 0 counts as present in the checks
                    // below.
                    val displayDistanceMeters = sportNote?.displayDistance ?: -1
                    val marathonDistanceMeters = sportNote?.marathonEvent?.marathonDistance ?: -1 // 马拉松专属米单位距离
                    // Order matters here: a positive marathon distance wins over both recorded
                    // distances.
                    val finalDisplayDistance = when {
                        marathonDistanceMeters > 0 -> {
                            val meters = marathonDistanceMeters.toDouble()
                            // 21098 / 21097 米统一按 21097.5 米计算
                            val km = (if (meters == 21098.0 || meters == 21097.0) 21097.5 else meters) / 1000.0
                            // Shows up to four decimals with trailing zeros dropped: 21098 m gives
                            // "21.0975" and 42195 m gives "42.195".
                            DecimalFormat("#.####").format(km)
                        }
                        // Example: a distance of 5012 and a display distance of 5000 differ by 12,
                        // so "5.00" is shown; a gap of 1 or 60 would show the recorded distance
                        // instead.
                        distanceMeters >= 0 && displayDistanceMeters >= 0 -> {
                            // 两者相差 2~50 米时使用展示距离
                            if (abs(distanceMeters - displayDistanceMeters) in 2..50) {
                                // %.2f uses the default locale, so the separator may print as a
                                // comma, as in "5,00".
                                String.format(Locale.getDefault(), "%.2f", displayDistanceMeters / 1000.0)
                            } else {
                                String.format(Locale.getDefault(), "%.2f", distanceMeters / 1000.0)
                            }
                        }
                        // If both distances are missing, "-" is shown; if only one is missing, the
                        // other one is used.
                        distanceMeters < 0 && displayDistanceMeters < 0 -> "-"
                        distanceMeters < 0 ->
                            String.format(Locale.getDefault(), "%.2f", displayDistanceMeters / 1000.0)
                        else -> String.format(Locale.getDefault(), "%.2f", distanceMeters / 1000.0)
                    }
                    // 2. 时长处理
                    val rawDuration = sportNote?.duration ?: -1
                    // A missing duration is passed on as -1, and its display is left to
                    // RunUiHooks.
                    val formattedDuration =
                        RunUiHooks.formatDuration(rawDuration, false)
                    // 3. 平均配速处理
                    val rawAvgSpeed = sportNote?.avgSpeed ?: -1
                    val formattedAvgPace = RunUiHooks.formatPace(rawAvgSpeed, false)
                    // 4. 累计爬升处理（保留整数）
                    val rawAscent = sportNote?.totalAscent ?: -1
                    // Ascent, step rate and calories all turn a missing or negative value into the
                    // string "-1"; for example, an ascent of -5 shows "-1".
                    val formattedAscent = rawAscent.takeIf { it >= 0 }?.toString() ?: "-1"
                    // 5. 运动平均心率（空值/负数处理）
                    val rawHeartRate = sportNote?.avgHeartRate ?: 0
                    // Heart rate defaults to 0, so a missing value and a true 0 both show "0".
                    val formattedHeartRate = rawHeartRate.takeIf { it >= 0 }?.toString() ?: "0"
                    // 6. 平均步频处理
                    val rawStepRate =
                        sportNote?.avgStepFrequency ?: -1
                    val formattedStepRate = rawStepRate.takeIf { it >= 0 }?.toString() ?: "-1"
                    // 7. 卡路里处理（空值/负数处理）
                    val rawCalories = sportNote?.calories ?: -1
                    val formattedCalories = rawCalories.takeIf { it >= 0 }?.toString() ?: "-1"
                    // 8. 表情相关
                    val mood = sportNote?.mood ?: ""
                    val noteEmojiInfo = sportNote?.noteEmojiInfo
                    val emojiItem = sportNote?.emojiItemList
                    // A missing fastest pace goes to formatPace as -1, the same way as the average
                    // pace.
                    val fastestPace = sportNote?.fastestSpeed ?: -1 // 最快配速
                    // 9. 最快配速格式化
                    val fastestSpeedDuration = RunUiHooks.formatPace(fastestPace, false)
                    // ========== 格式化处理结束 ==========
                    firstState.copy(
                        trackPoints = trackPoints,
                        startLat = validStartLat,
                        startLng = validStartLng,
                        endLat = validEndLat,
                        endLng = validEndLng,
                        centerLat = validCenterLat,
                        centerLng = validCenterLng,
                        zoomLevel = zoomLevel,
                        // 核心运动数据使用格式化后的值
                        sportData = TrailDetailState.SportDataState(
                            distance = finalDisplayDistance,       // 公里
                            realDuration = formattedDuration,
                            calories = formattedCalories,     // 卡路里（整数/-1）
                            pace = formattedAvgPace,       // 平均配速
                            avgStepFrequency = formattedStepRate,   // 平均步频（整数/-1）
                            fastPace = fastestSpeedDuration, // 最快配速
                            elevation = formattedAscent,      // 累计爬升（整数/-1）
                            avgHeartRate = formattedHeartRate,// 平均心率（整数/0）
                            emojiText = mood,
                            noteEmojiInfo = noteEmojiInfo,
                            emojiItemInfo = emojiItem?.toMutableList()
                        )
                    )
                } else {
                    firstState // 保持原 State
                }
                updatedState
            }
        }
    }
}
