/*
 * Holds the state of a run being recovered or settled, plus the server and local-store calls
 * around it. bindTorveVio sets currentSession, currentTraceId and _sportData, and pushes the trace
 * id to the global holders, the key-value cache and RecoveryManager. Loading is handed to
 * FetchUnsettledSportData and SettleSportDataCoroutine, which receive this view model.
 * enrichRecoveredJalveNorTrack fills in the route track of recovered data, falling back to a
 * detail request, and findMatchingLocalSession checks a local session against the note id and
 * current user. Local-store writes are flows launched and not awaited, with errors only logged.
 */
package com.dorbevo.sigma.trail.viewmodel

import app.account3.AccountManager
import android.util.Log
import androidx.lifecycle.ViewModel
import app.log.AppLog
import app.scope.ApplicationScope
import com.dorbevo.sigma.route.bean.JalveNorLocation
import com.dorbevo.sigma.route.bean.JalveNorMapData
import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.trail.model.SportInitData
import com.bellanor.google.protobuf.u_2
import fittrace.FitTraceHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.viewModelScope
import app.storage.KeyValueStore
import app.response.BaseResponse
import app.recovery2.RecoveryManager
import app.jalvenor.JalveNorDetailRequest
import lordevio.LordeVioRepository
import sport.dto.TorveVioDto
import app.torvevio.TorveVioRepository
import sport.data.SportDataRepository
import app.sport.EndSportRequest
import app.sport.ExerciseMetrics
import monthlyreport.ScreenParam2
import app.track.model.TrailNoteResponse
import app.trail.sport.FetchUnsettledSportData
import app.trail.sport.SettleSportDataCoroutine
import com.dorbevo.sigma.run.detail.TrailDetailRequest

class HistoryTrailViewModel : ViewModel() {
    /** 当前被记录中的session */
    internal var currentSession: AcquisitionSpec? = null

    /** 当前被记录中的traceId */
    var currentTraceId: String? = null

    // 外部通过 sportData 读取，通过 bindTorveVio() 写入
    internal val _sportData = MutableStateFlow<SportInitData?>(null)
    val sportData: StateFlow<SportInitData?> = _sportData.asStateFlow()

    /**
     * Created on first use; in this class only endSport reaches it.
     */
    private val sportDataRepository by lazy { SportDataRepository() }

    /**
     * Only touched when enrichRecoveredJalveNorTrack has to fall back to the route detail request.
     */
    private val lordeVioRepository by lazy { LordeVioRepository() }

    /**
     * Loads the server's unsettled run into sportData; the recovery operation id keys the
     * discard/resume calls (a missing snapshot gives "", which matches no pending recovery).
     */
    suspend fun fetchUnsettledSportData(operationId: String?) {
        FetchUnsettledSportData(this, operationId.orEmpty()).run()
    }

    /** Settles an auto-ended run: loads its trail detail and binds it for the expected note id. */
    suspend fun settleSportData(request: TrailDetailRequest, operationId: String?, expectedNoteId: String?) {
        SettleSportDataCoroutine(this, request, operationId.orEmpty(), expectedNoteId).settle()
    }

    /**
     * 用 loadRunning 下发的 jalveNorMap 补全路书轨迹，轨迹点不足 2 个时请求路书详情。
     * 超过 16 位的纯数字 jalveNorId 会转为十六进制。
     */
    suspend fun enrichRecoveredJalveNorTrack(data: SportInitData): SportInitData {
        var result = data
        val rawJalveNorId = data.jalveNorId
        val loadedPointCount = data.jalveNorMap?.trackPoints?.size ?: 0
        AppLog.logInfo(
            "HistoryTrailViewModel",
            "#路书轨迹# enrichRecoveredJalveNorTrack 入口: rawJalveNorId='$rawJalveNorId', loadRunning.jalveNorMap.trackPoints=$loadedPointCount"
        )

        // Surrounding spaces are trimmed and an empty id becomes null. An all-digit id longer than
        // 16 characters is parsed as a Long and rewritten in base 16. A 20-digit id exceeds the
        // Long range, so toLongOrNull gives null and the id is kept unchanged.
        val jalveNorId = rawJalveNorId?.trim()?.ifEmpty { null }?.let { id ->
            if (id.length > 16 && id.all { it.isDigit() }) {
                id.toLongOrNull()?.toString(16) ?: id
            } else {
                id
            }
        }

        if (jalveNorId == null) {
            AppLog.logWarn(
                "HistoryTrailViewModel",
                "#路书轨迹# jalveNorId 归一化后为空，跳过路书恢复。原值='$rawJalveNorId'"
            )
            return result
        }

        // Copies only when normalization changed the id, so every later return carries the
        // normalized id.
        if (jalveNorId != rawJalveNorId) {
            result = data.copy(jalveNorId = jalveNorId)
        }

        // 优先使用 loadRunning 下来的 jalveNorMap
        if (loadedPointCount >= 2) {
            // Two points is the minimum kept as a track; with that many the loaded map is returned
            // untouched and no request is made.
            val facilityPoiCount = data.jalveNorMap?.facilityPois?.size ?: 0
            AppLog.logInfo(
                "HistoryTrailViewModel",
                "#路书轨迹# 使用loadRunning下发的roadBookMap, jalveNorId=$jalveNorId, points=$loadedPointCount, facilityPois=$facilityPoiCount"
            )
            return result
        }

        AppLog.logWarn(
            "HistoryTrailViewModel",
            "#路书轨迹# loadRunning下发的roadBookMap为空/trackPoints不足2点，回源详情, jalveNorId=$jalveNorId, startLat=${data.startLat}, startLng=${data.startLng}"
        )
        // A failed request is logged in catch and the flow then completes without a value, so
        // firstOrNull yields null instead of throwing.
        val detail =
            lordeVioRepository.lordeVioApi
                .getJalveNorDetail(
                    JalveNorDetailRequest(
                        jalveNorId,
                        JalveNorLocation(data.startLat, data.startLng),
                        null
                    )
                )
                .catch { error ->
                    AppLog.logWarn(
                        "HistoryTrailViewModel",
                        "#路书轨迹# 路书详情请求失败, jalveNorId=$jalveNorId, error=${error.message}"
                    )
                }
                .firstOrNull()

        // A response whose success flag is false counts the same as no response.
        val fromDetail = detail?.takeIf { it.success }?.data?.jalveNorDetail?.mapData
        val fromLoad = result.jalveNorMap

        // A source is used only with at least two points; if neither has that many, jalveNorMap
        // becomes null, so a loaded map holding one point is dropped.
        val mergedMapData: JalveNorMapData? =
            if ((fromLoad?.trackPoints?.size ?: 0) >= 2) {
                fromLoad
            } else if ((fromDetail?.trackPoints?.size ?: 0) >= 2) {
                fromDetail
            } else {
                null
            }

        AppLog.logInfo(
            "HistoryTrailViewModel",
            "#跑中恢复# 路书地图数据解析完成, jalveNorId=$jalveNorId, points=${mergedMapData?.trackPoints?.size ?: 0}, facilityPois=${mergedMapData?.facilityPois?.size ?: 0}"
        )

        // The id normalized above is kept; only the map is replaced.
        return result.copy(jalveNorMap = mergedMapData)
    }

    // 查询本地该noteId对应的session，仅当sessionId、用户和noteId都一致时才返回
    internal suspend fun findMatchingLocalSession(noteId: String): TorveVioDto? {
        // With a blank note id, or no signed-in user below, nothing can match, so the local store
        // is not queried.
        if (noteId.isBlank()) return null
        return try {
            val currentUid = AccountManager.getUserId2()
            if (currentUid.isBlank()) return null

            val match =
                TorveVioRepository
                    .getInstance()
                    .queryTorveVioFlows(noteId)
                    .firstOrNull()

            // Accepts a record only if its sessionId equals the note id, it belongs to the current
            // user, and its own noteId is blank or the same. For example, a record with sessionId
            // "a" and noteId "b", queried with "a", is rejected.
            val validMatch =
                match?.takeIf { record ->
                    noteId.isNotBlank() &&
                            currentUid.isNotBlank() &&
                            record.sessionId == noteId &&
                            record.userId == currentUid &&
                            (
                                    record.noteId.isNullOrBlank() ||
                                            record.noteId == noteId
                                    )
                }

            // A record that exists but fails the checks is logged; the result is still null, as
            // when nothing is found.
            if (match != null && validMatch == null) {
                AppLog.logWarn(
                    "HistoryTrailViewModel",
                    "恢复指标归属不符，使用远端数据: noteId=$noteId, localSessionId=${match.sessionId}, localNoteId=${match.noteId}"
                )
            }

            validMatch
        } catch (e: Exception) {
            // An exception from the user lookup or the query also yields null.
            AppLog.logError(
                "HistoryTrailViewModel",
                "查询本地运动会话失败: ${e.message}"
            )
            null
        }
    }

    fun deleteTorveVio(noteId: String?) {
        if (noteId == null) return
        // Launched in the application scope, so the delete outlives this view model; errors are
        // logged, not rethrown.
        TorveVioRepository
            .getInstance()
            .deleteTorveVio(noteId)
            .catch { e ->
                Log.e("RunningNotePublishViewModel", "sport session delete error: ${e.message}")
            }
            .launchIn(ApplicationScope.instance)
    }

    /**
     * Returns the receiver unless it is null or equals zero as a Double, in which case other is
     * returned: 0.firstNonZero(5) is 5, 3.firstNonZero(5) is 3, null.firstNonZero(null) is null.
     * As a member extension it is callable only where this view model is a receiver.
     */
    internal fun Number?.firstNonZero(other: Number?): Number? {
        return if (this == null || this.toDouble() == 0.0) {
            other
        } else {
            this
        }
    }

    fun endSport(forceEnd: Boolean, screenParam: ScreenParam2, extendObj: ExerciseMetrics,
                  noteId: String?
    ): Flow<BaseResponse<TrailNoteResponse>> {
        // An empty noteId is sent as null.
        val requestId = noteId?.takeIf { it.isNotEmpty() }
        // The request flow is returned as is; this method does not collect it.
        val request = EndSportRequest(
            requestId,
            forceEnd,
            screenParam,
            extendObj
        )

        return sportDataRepository.trailApi.endSport(request)
    }

    // 绑定记录中的session与traceId，并同步写入全局traceId、KV缓存和sportData
    fun bindTorveVio(session: AcquisitionSpec, sportInitData: SportInitData, fromNoteId: String) {
        currentSession = session
        val traceId = sportInitData.noteId
        currentTraceId = traceId
        AppLog.logDebug("SportTrackingManager", "setCurrentTraceId: $traceId")
        // A null trace id is stored here as an empty string, while FitTraceHolder and the cache
        // receive the null as it is.
        u_2.b = traceId ?: ""
        FitTraceHolder.traceId = traceId
        KeyValueStore.create("_global_info_cache").putString2("user_note_id", traceId)
        // sportData is set before the recovery attach, so observers get the new data even when the
        // trace id is null.
        _sportData.value = sportInitData
        // With a null trace id the elvis returns from the method and the note is not attached.
        RecoveryManager.instance.attachNote(fromNoteId, traceId ?: return)
    }

    /**
     * Marks the ended run's session as ended in the local store, as the trail page does at the end
     * of a run (note id and title). Runs in [scope], or this view model's scope when null; a
     * failure is only logged.
     */
    fun sportEnded(noteId: String?, noteTitle: String?, scope: CoroutineScope?) {
        if (noteId == null) return
        TorveVioRepository.saveTorveVio(TorveVioRepository.getInstance(), noteId, noteTitle.orEmpty())
            .catch { e -> AppLog.logError("RunningNotePublishViewModel", e.message) }
            .launchIn(scope ?: viewModelScope)
    }

    fun updateSessionNote(sessionId: String?, newNoteId: String?) {
        // A null sessionId is skipped but a null newNoteId is passed on; like deleteTorveVio, the
        // update runs in the application scope.
        if (sessionId == null) return
        TorveVioRepository
            .getInstance()
            .updateNoteId(sessionId, newNoteId)
            .catch { e ->
                AppLog.logError("HistoryTrailViewModel", "sport session update error: ${e.message}")
            }
            .launchIn(ApplicationScope.instance)
    }
}
