/*
 * Runs the announcement chain for a run session. Rule hits are queued and drained one at a time,
 * then turned into realtime reports sent to the server. The server's reply is played as server
 * audio, or replaced by locally composed clip files when the reply asks for fallback, times out or
 * fails. sendRealtimeReport builds each request from the metrics, the location sources and a
 * PeriodStats snapshot, and reportRealtime forwards the response to VoiceManager and, for forced
 * plays, waits on a registered fallback result. A heartbeat loop emits periodic realtime reports
 * while not paused, restoreFromHistory rebuilds baselines for a resumed run, and reset clears
 * matcher, tracker, jobs, queue and cached values.
 */
package broadcast2

import android.os.SystemClock
import androidx.lifecycle.LifecycleCoroutineScope
import app.account3.AccountManager
import config.ConfigCenter
import app.locale.LanguageHelper
import app.log.AppLog
import app.running.RealtimeRunningRequest
import app.storage.KeyValueStore
import app.voice.repository.VoiceApiClient
import app.voice2.VoicePromptSettings
import app.voice2.VoiceSettingsRepository
import app.voice3.RunSessionInfo
import app.voice3.VoiceManager
import broadcast.rule.BroadcastRule
import broadcast.rule.BroadcastRule.RuleType
import broadcast.rule.RunningMetrics
import broadcast.rule.Speaker
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.voice.domain.TTSHelper
import com.dorbevo.sigma.voice.service.bean.response.BroadcastConfigResponse
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * 播报控制器 — 负责整个播报事件链路
 *
 *
 * 播报调度、状态管理、实时上报
 */
class BroadcastController(
    val ttsHelper: TTSHelper,
    val repository: BroadcastRequestHelper,
    val scope: LifecycleCoroutineScope,
    val audioRequester: suspend () -> RealtimeRunningRequest.LocationPoint,
    val onRunStateChanged: (Boolean) -> Unit,
    val realtimeSender: VoiceApiClient?,
    val locationProvider: () -> RedMapPoint?,
    val pausedProvider: () -> Boolean,
    val metricsTracker: VoiceSettingsRepository,
) {

    /**
     * Read by buildRequest for the broadcast toggles and speaker; its content toggles are sent
     * only when its accountId matches the signed-in user.
     */
    @Volatile
    var sessionInfo: VoicePromptSettings = VoicePromptSettings()

    var listener: PlaybackListener? = null

    /**
     * Last-resort location for buildRequest when neither locationProvider nor the metrics give a
     * valid point; with the zero defaults PointFactory rejects it and the request carries no
     * location.
     */
    var fallbackLatitude = 0.0
    var fallbackLongitude = 0.0
    var fallbackAltitude = 0.0
    var fallbackTime = 0L

    /**
     * Distance and duration at the last lap announcement; handleRuleTrigger subtracts them from
     * current metrics to get lap deltas, restoreFromHistory recomputes them and reset zeroes them.
     */
    var lastLapDistance = 0f
    var lastLapDuration = 0L
    /**
     * Part of every reportId and request; while it is null the reportId gets an empty segment in
     * its place.
     */
    var noteId: String? = null

    var active = false
    @Volatile
    var config: BroadcastConfigResponse? = null
    @Volatile
    var skipRealtime = false
    @Volatile
    var maxPaceValue = 100
    /**
     * Reread on every heartbeat iteration, so a change applies from the next wait; reset restores
     * 5.
     */
    @Volatile
    var heartbeatSeconds = 5
    /**
     * Replaced with a fresh instance rather than mutated each time a report is built, so a
     * snapshot already taken keeps its values.
     */
    var periodStats = PeriodStats()
    @Volatile
    var ready = true
    /**
     * Checked by the heartbeat loop and, together with pausedProvider, by shouldSkipRealtime;
     * handleRuleTrigger also uses it to force the flag passed as isHealthDataEmpty.
     */
    @Volatile
    var paused = false

    var restoreJob: Job? = null
    var realtimeJob: Job? = null
    var playJob: Job? = null
    var heartbeatJob: Job? = null
    /** The job that plays the START announcement once its first audio is ready. */
    var startBroadcastJob: Job? = null
    /** Set when the run was restored from saved state rather than freshly started. */
    var isRestored = false
    @Volatile
    var startResultFlow: Deferred<StartAudioResult?>? = null
    @Volatile
    var noteIdReady: CompletableDeferred<String>? = null
    @Volatile
    var lastHeartbeatDistance = 0f
    @Volatile
    var lastHeartbeatTime = 0L
    /** When the current session's observing started (monotonic clock, ms). */
    var sessionStartedAt = 0L
    /**
     * Sampled on each heartbeat tick; while it is null the tick sends nothing.
     */
    @Volatile
    var latestMetrics: RunningMetrics? = null

    val ruleMatcher = RuleMatcher()
    var rules: List<BroadcastRule> = emptyList()
    val bestPaceTracker = BestPaceTracker()
    /**
     * Rule hits waiting to be announced; drainBroadcastQueue takes the head and drainQueue keeps
     * taking entries, including ones added during the drain, until the queue is empty.
     */
    val pendingQueue = ArrayDeque<PendingBroadcast>()

    /**
     * 位置点构造工厂
     *
     * 坐标非有限值、超出范围、同时为 0，时间不为正或海拔非有限值时返回 null。
     */
    object PointFactory {

        // Checks run in order and the first failing one returns null, e.g. (0.0, 0.0) or a time of
        // 0 both give null, while a valid position with NaN altitude fails only on the last check.
        fun create(lng: Double, lat: Double, time: Long, alt: Double): RealtimeRunningRequest.LocationPoint? {
            if (lng.isInfinite() || lng.isNaN()) return null
            if (lat.isInfinite() || lat.isNaN()) return null
            if (lng !in -180.0..180.0) return null
            if (lat !in -90.0..90.0) return null
            if (lng == 0.0 && lat == 0.0) return null
            if (time <= 0) return null
            if (alt.isInfinite() || alt.isNaN()) return null
            return RealtimeRunningRequest.LocationPoint(lng, lat, time, alt)
        }
    }

    /**
     * 上报实时跑步状态到服务端
     *
     * 1. 跳过条件检查
     * 2. buildReportId → resetPeriodStats → buildRequest
     * 3. forcePlay 时带超时保护，超时/异常降级到本地兜底音频
     *
     * 全链路日志前缀 `[REALTIME_BROADCAST_CHAIN]`
     */
    fun sendRealtimeReport(
        latestMetrics: RunningMetrics,
        forcePlay: Boolean,
        triggerType: String,
        paceMaxValue: Int,
        isHealthDataEmpty: Boolean,
        duration: Long,
    ) {
        // Paused realtime reports stop here, before a sequence number is consumed or the period
        // stats are reset.
        if (shouldSkipRealtime(triggerType)) return
        // The shared counter is incremented for every report, e.g. user 42 with noteId null and
        // counter 7 gives "42__7".
        val reportId = buildReportId(RunSessionInfo.counter.incrementAndGet())
        // Snapshot then reset: the request carries this period's extremes and the next report
        // starts again from the sentinel values.
        val statsSnapshot = periodStats
        resetPeriodStats()
        val request = buildRequest(reportId, forcePlay, latestMetrics, triggerType, paceMaxValue, statsSnapshot, isHealthDataEmpty)
        scope.launch(Dispatchers.IO) {
            // Falls back to 5000 ms while no config has been loaded; the timeout applies only on
            // the forcePlay path.
            val timeoutMs = config?.broadcastTimeoutMs ?: 5000L
            try {
                // Non-forced reports get null from reportRealtime, so they end at the null check
                // below without playing anything here.
                val response = if (!forcePlay) reportRealtime(request, reportId, false, triggerType)
                else withTimeout(timeoutMs) { reportRealtime(request, reportId, true, triggerType) }
                // clientFallback is checked before the URL is used, so a fallback reply plays
                // local clips even when a URL is present.
                if (response != null && response.clientFallback) {
                    AppLog.logInfo("BroadcastController", "$LOG_TAG sendRealtimeReport: clientFallback=true reportId=$reportId，播兜底音频")
                    playFallbackAudio(triggerType, latestMetrics, duration, reportId)
                    return@launch
                }
                if (response == null) return@launch
                AppLog.logInfo("BroadcastController", "$LOG_TAG sendRealtimeReport: forcePlay 收到音频 reportId=$reportId url=${response.audioUrl}")
                playServerAudioOrFallback(response.audioUrl, triggerType, reportId, "sendRealtimeReport", latestMetrics, duration, forcePlay)
            } catch (e: TimeoutCancellationException) {
                AppLog.logWarn("BroadcastController", "$LOG_TAG sendRealtimeReport: forcePlay 超时(${timeoutMs}ms) reportId=$reportId，播兜底音频")
                VoiceManager.cancelForcePlayFallback(reportId)
                if (forcePlay) playFallbackAudio(triggerType, latestMetrics, duration, reportId)
            } catch (e: CancellationException) {
                VoiceManager.cancelForcePlayFallback(reportId)
                throw e
            } catch (e: Exception) {
                AppLog.logError("BroadcastController", "$LOG_TAG sendRealtimeReport: forcePlay 异常 reportId=$reportId: ${e.message}")
                VoiceManager.cancelForcePlayFallback(reportId)
                // Wrapped in runCatching so a failure of the local playback itself does not escape
                // this handler.
                if (forcePlay) runCatching { playFallbackAudio(triggerType, latestMetrics, duration, reportId) }
            }
        }
    }

    /**
     * 发送实时上报请求
     *
     * 注册时序到 VoiceManager，调用上报并转发结果。
     * - forcePlay=true 时：注册降级结果并等待其完成
     * - forcePlay=false 时：不等待，直接返回 null
     */
    suspend fun reportRealtime(
        request: RealtimeRunningRequest,
        reportId: String,
        forcePlay: Boolean,
        triggerType: String,
    ): VoiceManager.ForcePlayResult? {
        // Repeated here for direct callers such as onRunEndedAndRelease, which do not pass through
        // sendRealtimeReport.
        if (shouldSkipRealtime(triggerType)) return null
        VoiceManager.registerRealtimeTiming(reportId)
        // Registered before the request goes out and awaited after the response has been
        // forwarded, so the value returned is whatever VoiceManager settles for this reportId.
        val fallback = if (forcePlay) VoiceManager.registerForcePlayFallback(reportId)
        else null
        // Network and parse errors are captured instead of thrown, so a failed request still
        // reaches the await below.
        val result = runCatching {
            AppLog.logInfo("BroadcastController", "$LOG_TAG reportRealtimeRunning: request=$request")
            // A null realtimeSender or a missing data field gives a null response, which is
            // neither forwarded nor logged as an error.
            val response = realtimeSender?.api?.reportRealtimeRunning(request)?.data
            AppLog.logInfo("BroadcastController", "$LOG_TAG reportRealtimeRunning: response=$response")
            response
        }
        val response = result.getOrNull()
        if (response != null) {
            AppLog.logDebug(
                "BroadcastController",
                "$LOG_TAG sendRealtimeReport: HTTP response reportId=${response.reportId}, " +
                        "audioUrl=${response.audioUrl}, noBroadcast=${response.noBroadcast}, " +
                        "clientFallback=${response.clientFallback}, type=${response.type}"
            )
            VoiceManager.onRealtimeResponseReceived(reportId, response.audioUrl, response.priority, response.noBroadcast, response.clientFallback, response.type)
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            AppLog.logWarn("BroadcastController", "$LOG_TAG sendRealtimeReport: 上报失败(forcePlay=$forcePlay, type=$triggerType): ${error.message}")
        }
        // Without forcePlay nothing was registered, so the caller gets null; with it, this
        // suspends until the result is completed or a surrounding timeout cancels it.
        if (fallback == null) return null
        return fallback.await()
    }

    /**
     * 构建 RealtimeRunningRequest
     *
     * 位置点依次取 locationProvider、指标中的坐标、兜底坐标。
     */
    fun buildRequest(
        reportId: String,
        forcePlay: Boolean,
        metrics: RunningMetrics,
        triggerType: String,
        lapPace: Int,
        stats: PeriodStats,
        plainAudio: Boolean,
    ): RealtimeRunningRequest {
        // Int.MAX_VALUE is the no-sample sentinel from PeriodStats and is sent as 0; maxPace comes
        // from paceFastest and maxCadence from cadenceSlowest.
        val maxPace = if (stats.paceFastest == Int.MAX_VALUE) 0 else stats.paceFastest
        val maxCadence = if (stats.cadenceSlowest == Int.MAX_VALUE) 0 else stats.cadenceSlowest
        val session = sessionInfo
        // The three content toggles are sent only when the stored settings belong to the signed-in
        // user, otherwise as null; the sport broadcast flag is sent either way.
        val sameUser = session.accountId == AccountManager.getUserId2()
        val noteId = noteId
        val state = if (sameUser) session.stateAwareness.isBroadcastEnabled else null
        val poi = if (sameUser) session.poiInfo.isBroadcastEnabled else null
        val knowledge = if (sameUser) session.runningKnowledge.isBroadcastEnabled else null
        val sportBroadcastOn = sessionInfo.sportBroadcast
        val speakerSession = sessionInfo
        // Speaker choice: a Chinese locale uses the stored speaker when the remote flag is on and
        // MALE_CALM otherwise; a non-Chinese locale uses a fixed English voice for en_us and no
        // speaker otherwise.
        val isChinese = LanguageHelper.isChineseLocale()
        val isEnglish = LanguageHelper.application?.let { LanguageHelper.getLanguageCode(it) == "en_us" } ?: false
        val voiceType: Boolean = ConfigCenter.getValue(false, "broadcast_voice_type_enable", object : TypeToken<Boolean>() {}.type)
        val speaker = if (!isChinese) {
            if (isEnglish) "en_king160" else null
        } else {
            (if (voiceType) speakerSession.speaker else Speaker.MALE_CALM).speaker
        }
        // Each location source is validated by PointFactory, and if all three fail the request
        // carries a null point.
        var locationPoint: RealtimeRunningRequest.LocationPoint? = null
        val lp = locationProvider()
        if (lp != null) {
            locationPoint = PointFactory.create(lp.longitude, lp.latitude, lp.locatetime.toLong(), lp.altitude)
        }
        if (locationPoint == null) {
            // 回退：先用指标中的坐标，再用兜底坐标
            val lat = metrics.latitude
            val lng = metrics.longitude
            val altitude = metrics.altitude
            locationPoint = PointFactory.create(lng, lat, metrics.locateTimeMs, altitude) ?: PointFactory.create(fallbackLongitude, fallbackLatitude, fallbackTime, fallbackAltitude)
        }
        // All values are passed positionally, so their order must match the RealtimeRunningRequest
        // constructor.
        return RealtimeRunningRequest(
            reportId,
            forcePlay,
            noteId,
            triggerType,
            metrics.distanceMeters.toInt(),
            metrics.durationSeconds.toInt(),
            metrics.realtimePaceSecPerKm,
            metrics.realtimeCadenceSpm,
            metrics.calories,
            lapPace,
            plainAudio,
            maxPace,
            stats.paceSlowest,
            stats.cadenceFastest,
            maxCadence,
            sportBroadcastOn,
            state,
            poi,
            knowledge,
            speaker,
            locationPoint
        )
    }

    /**
     * 处理单条规则触发
     *
     * 距离间隔规则按圈上报（附带圈配速），其它规则按规则类型上报。
     */
    fun handleRuleTrigger(rule: BroadcastRule, metrics: RunningMetrics) {
        // Only DISTANCE_INTERVAL rules produce a forced lap report; every other rule type goes out
        // as a non-forced report named after its lowercased type.
        if (rule.type == RuleType.DISTANCE_INTERVAL) {
            val lapDistanceDelta = metrics.distanceMeters - lastLapDistance
            val lapDurationDelta = metrics.durationSeconds - lastLapDuration
            // Lap pace in seconds per km from the deltas since the last lap, e.g. 1000 m in 300 s
            // gives 300; if either delta is not positive the realtime pace is used instead.
            val lapPaceSec = if (lapDistanceDelta > 0 && lapDurationDelta > 0) ((lapDurationDelta * 1000f) / lapDistanceDelta).toInt()
            else metrics.realtimePaceSecPerKm

            AppLog.logInfo(
                "BroadcastController", "requestAndPlaySuspend: " +
                        "lap lapDistanceDelta=${lapDistanceDelta}m, lapDurationDelta=${lapDurationDelta}s, " + "lapPace=${lapPaceSec}s/km"
            )

            // Baselines advance before the report is sent, so the next lap is measured from here
            // even if this report fails.
            lastLapDistance = metrics.distanceMeters
            lastLapDuration = metrics.durationSeconds
            // True when paused or when the lap took 1 to 99 seconds; it is passed as
            // isHealthDataEmpty and reaches the request as plainAudio.
            val hasHealthData = paused || lapDurationDelta in 1L until 100L
            // Without a realtimeSender the lap baselines still advance, but no report or audio is
            // produced.
            if (realtimeSender != null) sendRealtimeReport(
                metrics,
                true,
                "lap",
                lapPaceSec,
                hasHealthData,
                lapDurationDelta
            )
        } else {
            AppLog.logInfo("BroadcastController", "requestAndPlaySuspend: L3 上报 type=${rule.type}")
            // Non-forced, so this controller plays neither server nor fallback audio for these
            // rule types.
            emitReport(metrics, rule.type.name.lowercase())
        }
    }

    /**
     * 本地兜底音频
     *
     * 按事件类型组装音频片段，优先拼接为单个文件播放，否则逐段播放；
     * 无可用片段时跳过。
     */
    suspend fun playFallbackAudio(eventType: String, metrics: RunningMetrics? = null, durationSeconds: Long = 0L, reportId: String = "") {
        // Each branch yields a complete clip list or null; a missing fixed clip anywhere in the
        // lap chain makes the whole result null rather than a partial announcement.
        val audioPaths: List<String>? = when (eventType) {
            SportEventType.START.value -> {
                // Waits up to 2000 ms for the composer to finish initialising before looking up
                // the start clip.
                FallbackAudioComposer.awaitInit(2000L)
                val startPath = FallbackAudioComposer.getAudioPath("fallback_start.mp3")
                if (startPath != null) listOf(startPath)
                else null
            }

            SportEventType.END.value            -> {
                if (metrics != null) composeEndAudio(metrics)
                else null
            }

            SportEventType.LAP.value            -> {
                // Whole kilometres, floored and at least 1, e.g. 2500 m gives 2, while 400 m or
                // missing metrics give 1.
                var distanceKm = if (metrics != null) (metrics.distanceMeters / 1000).toInt() else 1
                if (distanceKm < 1) distanceKm = 1
                if (FallbackAudioComposer.cachePath != null) {
                    val paths = mutableListOf<String>()
                    FallbackAudioComposer.getAudioPath("lap_prefix_completed.mp3")?.let { p ->
                        paths.add(p)
                        val numberPaths = FallbackAudioComposer.composeChineseNumber(distanceKm)
                        if (numberPaths.isEmpty()) null
                        else {
                            paths.addAll(numberPaths)
                            FallbackAudioComposer.getAudioPath("lap_km_time.mp3")?.let { u ->
                                paths.add(u)
                                paths.addAll(FallbackAudioComposer.composeTimeAudio(durationSeconds))
                                if (paths.isNotEmpty()) paths
                                else null
                            }
                        }
                    }
                }
                else null
            }

            else                               -> null
        }
        // isAvailable only feeds the log line; playback is skipped either way.
        if (audioPaths.isNullOrEmpty()) {
            val rootDir = FallbackAudioComposer.cachePath
            val isAvailable = rootDir != null && File(rootDir, "fallback_start.mp3").exists()
            AppLog.logWarn(
                "BroadcastController",
                "$LOG_TAG playFallbackAudio: composer 不可用(isAvailable=$isAvailable), type=$eventType，跳过播报",
            )
            return
        }
        AppLog.logInfo("BroadcastController", "$LOG_TAG playFallbackAudio: type=$eventType, ${audioPaths.size} 段音频片段")
        // Metadata is set before playback so the audio is tagged with this report and the fallback
        // source.
        VoiceManager.setPlaybackMetadata(eventType, reportId, "fallback")
        // Prefers one merged file; if merging fails the clips are played one after another.
        val merged = concatToSingleFile(audioPaths)
        if (merged != null) VoiceManager.playTtsAndAwait(merged, null)
        else VoiceManager.playTtsSequenceAndAwait(audioPaths)
    }

    /**
     * 组装结束播报音频列表
     *
     * 前缀 + 距离 + 时间 + 拉伸后缀；非中文环境只播单段结束音频。
     */
    fun composeEndAudio(metrics: RunningMetrics): List<String>? {
        // Holds meters; 1000 and above is spoken in kilometres with up to two decimals, below that
        // in whole meters.
        val metersKm = metrics.distanceMeters.toDouble()
        if (FallbackAudioComposer.cachePath == null) return null
        if (!LanguageHelper.isChineseLocale()) {
            val p = FallbackAudioComposer.getAudioPath("fallback_end.mp3")
            return if (p != null) listOf(p) else null
        }
        val paths = mutableListOf<String>()
        // Every fixed clip in this chain uses ?: return null, so one missing file aborts the whole
        // end announcement.
        FallbackAudioComposer.getAudioPath("end_prefix_completed.mp3")?.let { paths.add(it) } ?: return null
        if (metersKm >= 1000.0) {
            val km = metersKm / 1000.0
            val numPaths = mutableListOf<String>()
            // Locale.US keeps '.' as the separator for the split below, e.g. 5230 m gives "5.23"
            // (5, point, 2, 3), 10500 m gives "10.50" trimmed to "5", and 3000 m gives "3.00" with
            // no point spoken; 9999 m rounds to "10.00".
            val raw = String.format(Locale.US, "%.2f", km)
            val dotIdx = raw.indexOf('.')
            val intParts = FallbackAudioComposer.composeChineseNumber(raw.substringBefore('.').toInt())
            if (intParts.isNotEmpty()) {
                numPaths.addAll(intParts)
                if (dotIdx >= 0) {
                    val fracPart = raw.substring(dotIdx + 1).trimEnd('0')
                    if (fracPart.isNotEmpty()) {
                        val pointPath = FallbackAudioComposer.getAudioPath("unit_point.mp3")
                        if (pointPath != null) {
                            numPaths.add(pointPath)
                            for (c in fracPart) {
                                // A missing digit clip stops the remaining digits but keeps the
                                // ones already added.
                                val p = FallbackAudioComposer.getAudioPath("num_${c - '0'}.mp3") ?: break
                                numPaths.add(p)
                            }
                        }
                    }
                }
            }
            if (numPaths.isEmpty()) return null
            paths.addAll(numPaths)
            FallbackAudioComposer.getAudioPath("end_km_time.mp3")?.let { paths.add(it) } ?: return null
        } else {
            // Truncates to whole meters, e.g. 850.7 becomes 850.
            val numPaths = FallbackAudioComposer.composeChineseNumber(metersKm.toInt())
            if (numPaths.isEmpty()) return null
            paths.addAll(numPaths)
            FallbackAudioComposer.getAudioPath("end_meter_time.mp3")?.let { paths.add(it) } ?: return null
        }
        // Duration clips come from composeTimeAudio and may be empty without aborting the
        // announcement.
        paths.addAll(FallbackAudioComposer.composeTimeAudio(metrics.durationSeconds))
        FallbackAudioComposer.getAudioPath("end_suffix_stretch.mp3")?.let { paths.add(it) } ?: return null
        return if (paths.isEmpty()) null else paths
    }

    /**
     * 将音频片段文件拼接为单个合成文件，已存在的同名合成文件直接复用。
     * @return 合成文件路径，失败返回 null
     */
    fun concatToSingleFile(paths: List<String>): String? {
        // No cache directory or no segments means no merge, and the caller plays segments one by
        // one.
        val rootDir = FallbackAudioComposer.cachePath ?: return null
        if (paths.isEmpty()) return null
        var written: File? = null
        return try {
            val mergedDir = File(rootDir, "merged").apply { mkdirs() }
            // The key is the hash of the joined path list read as an unsigned 32-bit hex value,
            // e.g. a hash of -1 becomes "ffffffff"; the same list always maps to the same file
            // name.
            val cacheKey = (paths.joinToString("|").hashCode().toLong() and 0xFFFFFFFFL).toString(16)
            val outFile = File(mergedDir, "merge_$cacheKey.mp3")
            // Only an existing non-empty file is reused; an empty leftover is overwritten.
            if (outFile.exists() && outFile.length() > 0) {
                AppLog.logInfo("$LOG_TAG FallbackAudioComposer", "concatToSingleFile: 命中缓存 ${outFile.name}")
                return outFile.absolutePath
            }
            // Remembered so the catch block can delete a partly written file.
            written = outFile
            FileOutputStream(outFile).use { out ->
                for (path in paths) {
                    val file = File(path)
                    // Missing segments are skipped; each one has its ID3 tags stripped before its
                    // bytes are appended.
                    if (!file.exists()) continue
                    val raw = file.readBytes()
                    out.write(FallbackAudioComposer.stripId3Tags(raw))
                }
            }
            // If every segment was missing or empty, the zero-length file is removed so it is not
            // reused from the cache later.
            if (outFile.length() == 0L) {
                outFile.delete()
                AppLog.logWarn("$LOG_TAG FallbackAudioComposer", "concatToSingleFile: 拼接结果为空，回退逐段播放")
                return null
            }
            AppLog.logInfo(
                "$LOG_TAG FallbackAudioComposer",
                "concatToSingleFile: 拼接完成 ${paths.size} 段 → ${outFile.name}, size=${outFile.length()}",
            )
            outFile.absolutePath
        } catch (e: Exception) {
            written?.delete()
            AppLog.logError("$LOG_TAG FallbackAudioComposer", "concatToSingleFile: 拼接失败: ${e.message}", e)
            null
        }
    }

    /**
     * 播放服务端音频或降级本地兜底音频
     *
     * @param audioUrl 服务端返回的音频 URL
     * @param triggerType 播报类型
     * @param reportId 上报 ID
     * @param source 日志前缀标识（区分调用方）
     * @param metrics 运行指标（降级时使用）
     * @param duration 运行时长（降级时使用）
     * @param useFallback 播放失败时是否降级到本地音频
     */
    suspend fun playServerAudioOrFallback(audioUrl: String, triggerType: String, reportId: String, source: String, metrics: RunningMetrics? = null, duration: Long = 0L, useFallback: Boolean = true) {
        // Tagged as longlink before playback; when playback reports failure and useFallback is
        // set, local clips for the same trigger type are composed and played.
        VoiceManager.setPlaybackMetadata(triggerType, reportId, "longlink")
        val played = VoiceManager.playTtsAndAwait(audioUrl, null)
        if (!played && useFallback) {
            AppLog.logWarn("BroadcastController", "$LOG_TAG $source: 服务端音频播放失败 reportId=$reportId type=$triggerType，降级到本地兜底")
            playFallbackAudio(triggerType, metrics, duration, reportId)
        }
    }

    /**
     * 重置所有状态
     *
     * 1. 清空规则匹配与最佳配速记录
     * 2. 清理持久化数据
     * 3. 取消所有协程 Job
     * 4. 重置所有缓存值
     */
    fun reset() {
        // Nothing here suspends, so it can be called from plain code as well as from
        // onRunEndedAndRelease.
        skipRealtime = false
        VoiceManager.resetReportGate()

        // Matcher state is cleared field by field, so any new state added to RuleMatcher needs a
        // matching line here.
        ruleMatcher.distanceMilestones.clear()
        ruleMatcher.durationMilestones.clear()
        ruleMatcher.calorieMilestones.clear()
        ruleMatcher.paceMilestones.clear()
        ruleMatcher.notifiedKeys.clear()
        ruleMatcher.lastIntervalDistanceMeters = 0f
        ruleMatcher.lastIntervalDurationSeconds = 0
        ruleMatcher.lastPaceCheckKm = 0
        ruleMatcher.restoring = false
        ruleMatcher.paceDataPoints.clear()
        AppLog.logInfo("RuleMatcher", "resetState: all triggered records cleared")

        bestPaceTracker.kmRecords.clear()
        bestPaceTracker.lastRecordedKm = -1
        bestPaceTracker.bestDurations.clear()
        // Disk clearing writes empty strings and -1 over the stored keys; a failure is logged and
        // reset continues.
        try {
            val store = KeyValueStore.create("_best_pace_tracker")
            store.putString("km_records", "")
            store.putString("best_durations", "")
            store.putInt("last_recorded_km", -1)
            AppLog.logDebug("BestPaceTracker", "clearDisk: persistent data cleared")
        } catch (e: Exception) {
            AppLog.logError("BestPaceTracker", "clearDisk failed: ${e.message}")
        }

        realtimeJob?.cancel()
        realtimeJob = null
        playJob?.cancel()
        playJob = null

        restoreJob?.cancel()
        heartbeatJob?.cancel()
        heartbeatJob = null

        latestMetrics = null
        paused = false
        VoiceManager.isPaused = false
        // Cancelling the deferreds makes any coroutine awaiting them receive a cancellation
        // instead of waiting on.
        startResultFlow?.cancel()
        startResultFlow = null
        noteIdReady?.cancel()
        noteIdReady = null
        active = false

        pendingQueue.clear()
        lastHeartbeatDistance = 0f
        lastHeartbeatTime = 0L

        // These defaults match the field initialisers: maxPaceValue 100 and heartbeatSeconds 5.
        config = null
        maxPaceValue = 100
        heartbeatSeconds = 5
        resetPeriodStats()
        lastLapDistance = 0f
        lastLapDuration = 0L

        AppLog.logInfo("BroadcastController", "reset: all state cleared")
    }

    /**
     * 从历史数据恢复播报状态
     *
     *   1. 等待上一次恢复任务结束
     *   2. 委托给 [RuleMatcher.restoreState] 恢复规则匹配状态
     *   3. 委托给 [BestPaceTracker.restoreFromHistory] 恢复最佳配速
     *   4. 根据第一条 DISTANCE_INTERVAL 规则推算上一圈位置
     *      lastLapDistance/lastLapDuration
     */
    suspend fun restoreFromHistory(metrics: RunningMetrics) {
        try {
            // Waits for the job held in restoreJob to finish before touching the matcher.
            restoreJob?.join()
            AppLog.logInfo("BroadcastController", "restoreFromHistory: delegating to RuleMatcher with ${rules.size} rules")
            ruleMatcher.restoreState(metrics, rules)
        } catch (e: Exception) {
            AppLog.logError("BroadcastController", "restoreFromHistory: error", e)
            return
        }

        val durationSeconds = metrics.durationSeconds
        val distanceMeters = metrics.distanceMeters

        try {
            bestPaceTracker.restoreFromHistory(distanceMeters, durationSeconds)
            // Only the first DISTANCE_INTERVAL rule is used.
            val lastDistanceRule = rules.firstOrNull { rule -> rule.type == RuleType.DISTANCE_INTERVAL }
            if (lastDistanceRule != null) {
                val interval = lastDistanceRule.config.interval
                // The baseline is the last completed interval multiple with duration prorated,
                // e.g. 2350 m in 700 s with a 1000 m interval gives 2000 m and 700 × 2000 / 2350 ≈
                // 595 s.
                val lastLapDistance = (distanceMeters / interval).toInt() * interval
                this.lastLapDistance = lastLapDistance.toFloat()
                val lastLapDuration = if (distanceMeters > 0) (durationSeconds * (lastLapDistance / distanceMeters)).toLong() else 0L
                this.lastLapDuration = lastLapDuration
                AppLog.logDebug("BroadcastController", "restoreFromHistory: lastLapDistanceMeters=$lastLapDistance, lastLapDurationSeconds=$lastLapDuration")
            }
            AppLog.logInfo("BroadcastController", "restoreFromHistory: completed, broadcast state restored")
        } catch (e: Exception) {
            AppLog.logError("BroadcastController", "restoreFromHistory: error", e)
        }
    }

    /**
     * 启动心跳上报定时器
     *
     * 心跳非播报，只做上报（间隔 heartbeatSeconds，默认 5 秒）。
     *
     * 1. 检查 paused
     * 2. 用当前 metrics 触发一次上报
     * 3. 记录 lastHeartbeatDistance / lastHeartbeatTime
     */
    fun startHeartbeat() {
        // Any previous loop is cancelled first, so only the newest loop keeps running; if already
        // paused no new loop is started.
        heartbeatJob?.cancel()
        if (paused) return
        heartbeatJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                // The wait comes first, so the first report goes out one interval after start.
                delay(heartbeatSeconds * 1000L)
                // Pausing ends the loop; it runs again only after startHeartbeat is called again.
                if (paused) return@launch
                val metrics = latestMetrics
                // A tick without metrics sends nothing, but the loop continues.
                if (metrics != null) {
                    lastHeartbeatDistance = metrics.distanceMeters
                    lastHeartbeatTime = SystemClock.elapsedRealtime()
                    AppLog.logDebug("BroadcastController", "$LOG_TAG startHeartbeat: 心跳触发上报")
                    // Uses the REALTIME type, which shouldSkipRealtime drops if pausedProvider
                    // reports a pause.
                    emitReport(metrics, SportEventType.REALTIME.value)
                }
            }
        }
    }

    /**
     * 构建 reportId：userId_noteId_序号
     */
    fun buildReportId(sequence: Int): String {
        val userId = AccountManager.getUserId2()
        return "${userId}_${noteId ?: ""}_$sequence"
    }

    /**
     * 重置周期统计
     */
    fun resetPeriodStats() {
        // A new object rather than resetting fields, so a snapshot held by an in-flight request
        // keeps its values.
        periodStats = PeriodStats()
    }

    /**
     * 暂停时跳过实时类型的上报
     */
    fun shouldSkipRealtime(triggerType: String): Boolean {
        // Only the REALTIME type is ever skipped; lap, end and rule types go through while paused.
        if (triggerType == SportEventType.REALTIME.value && (paused || pausedProvider())) {
            AppLog.logInfo(
                "BroadcastController",
                "$LOG_TAG realtime_report_skipped: userId=${AccountManager.getUserId2()}, noteId=$noteId, reason=paused"
            )
            return true
        }
        return false
    }

    /**
     * 以默认参数发送实时上报（不强制播放）
     */
    fun emitReport(metrics: RunningMetrics, triggerType: String) =
        sendRealtimeReport(metrics, false, triggerType, 0, false, 0L)

    /**
     * 跑步结束并释放资源
     *
     * 1. 中断所有播报
     * 2. 距离不足 200 米 → 直接 reset()
     * 3. 开启运动播报时构造结束请求并上报
     * 4. reset()
     */
    suspend fun onRunEndedAndRelease(metrics: RunningMetrics) {
        // Clears the report gate and interrupts queued and playing announcements before the end
        // report is built.
        skipRealtime = false
        VoiceManager.resetReportGate()
        interruptAll()

        // Under 200 m no end report is sent, e.g. 199.9 m resets immediately.
        val tooShort = metrics.distanceMeters < 200.0f
        if (tooShort) {
            reset()
            return
        }

        val sportBroadcastOn = sessionInfo.sportBroadcast
        // With sport broadcast off or no realtimeSender, nothing is sent and only reset runs.
        if (sportBroadcastOn) {
            val type = SportEventType.END.value
            if (realtimeSender != null) {
                val id = buildReportId(RunSessionInfo.counter.incrementAndGet())
                val summary = periodStats
                resetPeriodStats()
                // Forced, but without the withTimeout used in sendRealtimeReport; withContext
                // suspends until reporting and playback complete, so reset runs after them.
                val request = buildRequest(id, true, metrics, type, 0, summary, false)
                withContext(Dispatchers.IO) {
                    val response = reportRealtime(request, id, true, type)
                    if (response != null && response.clientFallback) {
                        playFallbackAudio(type, metrics, 0L, id)
                    } else if (response != null) {
                        playServerAudioOrFallback(response.audioUrl, type, id, "onRunEndedAndRelease", metrics, 0L, true)
                    }
                }
            }
        }
        reset()
    }

    /**
     * 中断当前所有播报
     */
    fun interruptAll() {
        // Jobs are cancelled before the queue is cleared and VoiceManager is stopped; the listener
        // gets onFinished even if nothing was playing.
        AppLog.logInfo("BroadcastController", "interruptAllBroadcasts: cancel job, clear queue, interrupt tts")
        realtimeJob?.cancel()
        realtimeJob = null
        playJob?.cancel()
        playJob = null
        pendingQueue.clear()
        AppLog.logInfo("TTSHelper", "interrupt: stop current tts and playback")
        VoiceManager.resetDeferredQueues()
        VoiceManager.stopPlayback()
        listener?.onFinished()
    }

    /**
     * 没有正在进行的上报或播放时，取出队首并启动排空队列的协程
     */
    fun drainBroadcastQueue() {
        // Only one drain runs at a time; while realtimeJob or playJob is active, entries stay
        // queued for a later call.
        if (realtimeJob?.isActive == true) return
        if (playJob?.isActive == true) return
        val first = pendingQueue.removeFirstOrNull() ?: return
        listener?.onStarted()
        // The drain only dispatches triggers: sendRealtimeReport launches its own coroutine, so
        // playJob can finish before the resulting audio has played.
        playJob = scope.launch(Dispatchers.IO) { drainQueue(first) }
    }

    /**
     * 排空播报队列
     *
     * 1. 逐个取出
     * 2. 过期检查（30 秒）
     * 3. 处理规则触发
     */
    suspend fun drainQueue(first: PendingBroadcast) {
        var pending: PendingBroadcast? = first
        try {
            while (pending != null) {
                val rule = pending.rule
                val age = SystemClock.elapsedRealtime() - pending.enqueuedAtMs
                // Entries older than 30 s are dropped, e.g. one enqueued at 10,000 ms and drained
                // at 45,000 ms is 35,000 ms old and skipped; both times use elapsedRealtime.
                if (age > 30_000L) {
                    AppLog.logWarn("BroadcastController", "drainBroadcastQueue: skip expired broadcast ruleId=${rule.ruleId}, type=${rule.type}")
                } else {
                    AppLog.logInfo("BroadcastController", "drainBroadcastQueue: playing ruleId=${rule.ruleId}, type=${rule.type}")
                    handleRuleTrigger(rule, pending.metrics)
                }
                pending = pendingQueue.removeFirstOrNull()
            }
        } finally {
            // Runs on normal completion and on cancellation, so listeners always get onFinished
            // once the drain stops.
            listener?.onFinished()
        }
    }

    /** 排队中的播报 */
    data class PendingBroadcast(
        val rule: BroadcastRule,
        val metrics: RunningMetrics,
        val hitResult: RuleMatcher.RuleHitResult,
        val enqueuedAtMs: Long = SystemClock.elapsedRealtime(),
    )

    /** 周期内的配速与步频极值 */
    data class PeriodStats(
        var paceFastest: Int = Int.MAX_VALUE,
        var paceSlowest: Int = 0,
        var cadenceFastest: Int = 0,
        var cadenceSlowest: Int = Int.MAX_VALUE,
    )

    /**
     * 启动结果数据。
     *
     * @property audioUrl  语音文件 URL（可能为 null）
     * @property reportId  上报 ID
     * @property clientFallback  true = 应播客户端兜底音频
     */
    data class StartAudioResult(
        val audioUrl: String?,
        val reportId: String,
        val clientFallback: Boolean,
    )

    /**
     * onStarted is called by drainBroadcastQueue before a drain launches; onFinished is called
     * from drainQueue's finally block and from interruptAll.
     */
    interface PlaybackListener {
        /** 播报结束或被中断 */
        fun onFinished()

        /** 开始播报队列 */
        fun onStarted()

    }

    /**
     * 进度监听器
     */
    fun interface ProgressListener {
        fun onProgress(progress: Int)
    }

    companion object {
        private const val LOG_TAG = "[REALTIME_BROADCAST_CHAIN]"
    }
}
