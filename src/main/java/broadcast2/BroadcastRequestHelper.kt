/*
 * Loads the voice-broadcast configuration and the pre-run step-frequency recommendation from the
 * voice API, each as a cold flow whose first emission is awaited under a timeout. Request errors
 * inside the flow become a null value, and a timeout also becomes null, so neither surfaces as an
 * exception from these calls. fetchConfig turns the response into domain BroadcastRule objects or
 * a built-in fallback, while fetchRecommendedBpm only logs the response and passes it on, leaving
 * defaults to the caller.
 */
package broadcast2

import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.voice.repository.FetchBroadcastConfigCoroutine
import app.voice.repository.FetchPreRunInfoCoroutine
import app.voice.repository.VoiceApiClient
import broadcast.rule.BroadcastRule
import broadcast.rule.BroadcastRule.RuleConfig
import broadcast.rule.BroadcastRule.RuleType
import broadcast.rule.BroadcastRule.TTSModelInfo
import broadcast3.PreRunInfoResponse
import com.dorbevo.sigma.voice.service.bean.response.BroadcastConfigResponse
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class BroadcastRequestHelper {

    /**
     * One client is reused by both fetch methods of this helper instance.
     */
    private val client = VoiceApiClient()

    /**
     * 思路: Flow + first() 等待首帧数据 + withTimeout 控制超时。
     * 超时或请求失败时回退到默认规则（单条 DISTANCE_INTERVAL 规则，metronomeEnabled 为 true）。
     */
    suspend fun fetchConfig(): BroadcastConfigResult {
        val response = try {
            // This call is capped at 8000 ms, not DEFAULT_TIMEOUT_MS, so its timeout must be
            // changed here.
            withTimeout(8000L) {
                flow(FetchBroadcastConfigCoroutine(client))
                    .map { it.getOrNull() }
                    .catch { e ->
                        AppLog.logError(TAG, "fetchRules failed: ${e.message}", e)
                        // Emitting null after an upstream error lets first() complete normally, so
                        // a failed request takes the same fallback path as a timeout.
                        emit(null)
                    }
                    .first()
            }
        } catch (e: TimeoutCancellationException) {
            AppLog.logWarn(TAG, "fetchRules timeout(8000ms), fallback to empty rules")
            null
        }

        return if (response != null) {
            // A response without pullRules gives an empty rule list, not the fallback rule, since
            // the fallback is used only when the whole response is null.
            val rules = response.pullRules?.map { dto ->
                val type = runCatching { RuleType.valueOf(dto.type) }.getOrElse { RuleType.UNKNOWN }
                // A rule without config gets RuleConfig() defaults, and null thresholds become an
                // empty list.
                val config = dto.config?.let {
                    RuleConfig(
                        interval = it.interval,
                        minTrigger = it.minTrigger,
                        thresholds = it.thresholds ?: emptyList(),
                        windowKm = it.windowKm,
                        paceThreshold = it.paceThreshold
                    )
                } ?: RuleConfig()
                BroadcastRule(
                    ruleId = dto.ruleId,
                    type = type,
                    priority = dto.priority,
                    config = config
                )
            } ?: emptyList()

            AppLog.logInfo(TAG, "fetchConfig success: ${rules.size} rules, metronomeEnabled=${response.metronomeEnabled}")
            BroadcastConfigResult(
                rules = rules,
                metronomeEnabled = response.metronomeEnabled,
                ttsParam = TTSModelInfo(
                    response.ttsParam?.speaker,
                    response.ttsParam?.ttsModel
                ),
                broadcastConfigResponse = response
            )
        } else {
            AppLog.logWarn(TAG, "fetchConfig failed, fallback to empty rules")
            // The fallback is one DISTANCE_INTERVAL rule with an empty ruleId, priority 1 and its
            // first two RuleConfig arguments set to 1000; it has no TTS parameters and no raw
            // response.
            BroadcastConfigResult(
                rules = listOf(
                    BroadcastRule(
                        ruleId = "",
                        type = RuleType.DISTANCE_INTERVAL,
                        priority = 1,
                        config = RuleConfig(1000,1000)
                    )
                ),
                metronomeEnabled = true,
                ttsParam = null,
                broadcastConfigResponse = null
            )
        }
    }


    suspend fun fetchRecommendedBpm(): PreRunInfoResponse? {
        val info = try {
            withTimeout(DEFAULT_TIMEOUT_MS) {
                val FlowSource = flow(FetchPreRunInfoCoroutine(client))
                // Unlike fetchConfig, this flow is passed through NetworkStatsCollector.wrapFlow
                // before mapping.
                NetworkStatsCollector.wrapFlow(FlowSource, null).map { it.getOrNull() }.catch { e ->
                    AppLog.logError(TAG, "fetchRecommendedBpm failed: ${e.message}", e)
                    emit(null)
                }.first()
            }
        } catch (e: TimeoutCancellationException) {
            AppLog.logWarn(TAG, "fetchRecommendedBpm timeout(${DEFAULT_TIMEOUT_MS}ms), use default")
            null
        }

        if (info != null) {
            val recommended = info?.recommendStepFrequency?.value
            val desc = info?.recommendStepFrequency?.desc
            // A missing list of step frequencies is logged as 0.
            val allCount = info?.allStepFrequencys?.size ?: 0
            AppLog.logInfo(TAG, "fetchRecommendedBpm success: recommend=${recommended}, desc=${desc}, allFrequencies=${allCount}")
        } else {
            AppLog.logWarn(TAG, "fetchRecommendedBpm: no data, use default")
        }
        // Null means error or timeout, so callers must provide their own default BPM.
        return info
    }


    companion object {
        private const val TAG = "BroadcastRequestHelper"
        /**
         * Used only by fetchRecommendedBpm.
         */
        private const val DEFAULT_TIMEOUT_MS = 5000L
    }

    /**
     * ttsParam and broadcastConfigResponse are null only in the fallback result, which lets
     * callers tell server data from the built-in default.
     */
    data class BroadcastConfigResult(
        val rules: List<BroadcastRule>,
        val metronomeEnabled: Boolean,
        val ttsParam: TTSModelInfo?,
        val broadcastConfigResponse: BroadcastConfigResponse?,
    )
}
