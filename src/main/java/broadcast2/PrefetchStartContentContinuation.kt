/*
 * Loads the broadcast config and rules at run start, applies them to the controller, and then
 * starts the first realtime report. The fetched result is dropped if the account changed during
 * the request. Rules are filtered and sorted, and config values are copied into the controller and
 * VoiceManager. The TTS voice is chosen by locale, and ready is set only after all of this is
 * done. If a realtimeSender exists, a new deferred is stored in startResultFlow before the report
 * coroutine is launched on IO.
 */
package broadcast2

import app.account3.AccountManager
import app.locale.LanguageHelper
import app.log.AppLog
import kotlinx.coroutines.CompletableDeferred
import app.voice3.VoiceManager
import broadcast.rule.BroadcastRule
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * [BroadcastController.prefetchStartContent] 协程体：拉取播报配置与规则，并启动首次 realtime 上报。
 */
internal class PrefetchStartContentContinuation(
    private val owner: BroadcastController,
    private val paused: Boolean,
) {
    suspend fun run() {
        val userIdSnapshot = AccountManager.getUserId2()
        val response = owner.repository.fetchConfig()
        // 如果期间用户切换了account，丢弃结果
        if (userIdSnapshot != AccountManager.getUserId2()) {
            // An early return leaves rules, config and ready untouched from before.
            return
        }
        val config = response.broadcastConfigResponse
        if (config != null) {
            owner.metricsTracker?.let { tracker ->
                tracker.updateFreeRunConfig(userIdSnapshot, config)
                tracker.voicePrompt?.let { vp ->
                    val translatedVoicePrompt = vp.firstOrNull()
                    if (translatedVoicePrompt != null) {
                        owner.sessionInfo = translatedVoicePrompt
                    }
                }
            }
        }
        // UNKNOWN rules are dropped, and the rest are sorted by priority, then type ordinal, then
        // ruleId. For example, two priority-1 rules are ordered by their type's position in
        // RuleType.
        owner.rules = response.rules
            .filter { it.type != BroadcastRule.RuleType.UNKNOWN }
            .sortedWith(compareBy<BroadcastRule> { it.priority }.thenBy { it.type.ordinal }.thenBy { it.ruleId })
        AppLog.logInfo("BroadcastController", "setRules: ${owner.rules.size} rules loaded")
        // A null config is still assigned, which replaces any earlier value.
        owner.config = config
        if (config != null) {
            owner.maxPaceValue = config.realtimeUploadIntervalMeters
            owner.heartbeatSeconds = config.realtimeUploadIntervalSeconds
            // Zero or negative expiry values become 20_000 ms.
            VoiceManager.fallbackTimeoutMs = config.realtimeAudioExpireMs.takeIf { it > 0 } ?: 20_000L
            AppLog.logInfo("VoiceManager", "[REALTIME_BROADCAST_CHAIN] setRealtimeAudioExpireMs: ${VoiceManager.fallbackTimeoutMs}")
            AppLog.logInfo(
                "BroadcastController",
                "prefetchStartContent: realtime interval = ${owner.maxPaceValue}m / ${owner.heartbeatSeconds}s, audioExpire = ${config.realtimeAudioExpireMs}ms"
            )
        }

        // In Chinese locales the speaker comes from sessionInfo and ttsParam.speaker is ignored,
        // while the model comes from ttsParam in both branches.
        val sessionToneOverride = owner.sessionInfo
        if (LanguageHelper.isChineseLocale()) {
            VoiceManager.setTtsVoice(
                sessionToneOverride.speaker.speaker,
                response.ttsParam?.ttsModel
            )
        } else {
            VoiceManager.setTtsVoice(response.ttsParam?.speaker, response.ttsParam?.ttsModel)
        }

        for ((idx, r) in owner.rules.withIndex()) {
            AppLog.logInfo("BroadcastController", "prefetchStartContent: rule[$idx] = $r")
        }

        owner.onRunStateChanged?.invoke(response.metronomeEnabled)
        owner.ready = true
        AppLog.logInfo("BroadcastController", "prefetchStartContent: config loaded, ${owner.rules.size} rules")

        // sendFirstRealtimeReport：发送首次 realtime 上报
        val initType = if (paused) SportEventType.PAUSE else SportEventType.START
        // With no sender, no first report is sent and startResultFlow is left unchanged.
        owner.realtimeSender?.let {
            // The heartbeat time and distance baselines are reset here, so realtime intervals are
            // counted from this first report.
            owner.lastHeartbeatTime = android.os.SystemClock.elapsedRealtime()
            owner.lastHeartbeatDistance = 0f
            val deferred = CompletableDeferred<BroadcastController.StartAudioResult?>()
            // The deferred is stored before the launch so it is already in place when the report
            // coroutine can complete it.
            owner.startResultFlow = deferred
            val stateFlow = owner.noteIdReady
            AppLog.logInfo("BroadcastController", "[REALTIME_BROADCAST_CHAIN] sendFirstRealtimeReport: 首次 realtime 上报已启动，等待 noteId 就绪...")
            owner.scope.launch(
                context = kotlinx.coroutines.Dispatchers.IO,
                block = { SendFirstRealtimeReportCoroutine(
                    phase = initType,
                    noteIdDeferred = stateFlow,
                    reportDeferred = deferred,
                    controller = owner
                ).invoke(this) }
            )
        }

    }
}
