/*
 * Feeds each voice-prompt setting emitted by the observer's repository into the running broadcast
 * state. collect() suspends on the flow and hands every value to a private FlowCollector. Each
 * emission replaces the broadcast controller's sessionInfo and stores a volume clamped to 0 to
 * 100. A new volume is pushed to the player only while it is playing.
 */
package voice.running

import app.log.AppLog
import app.voice2.VoicePromptSettings
import app.voice3.VoiceManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 职责：收集 voicePrompt 设置变化，更新 sportBroadcast/mileageBroadcast/volume，并立即生效音量
 */
class PromptSettingsCollector(
    private val observer: VoiceRunningObserver,
) {

    /** 收集 voicePrompt 设置变化，更新 sportBroadcast/mileageBroadcast/volume，并立即生效音量 */
    suspend fun collect() {
        // This call suspends until the flow completes or the coroutine that runs it is cancelled.
        observer.promptSettings.voicePrompt.collect(PromptSettingsEmitter(observer))
    }

    /**
     * FlowCollector 内部类 - 收集语音提示设置变化并写入运行中状态
     */
    private class PromptSettingsEmitter(
        private val observer: VoiceRunningObserver,
    ) : FlowCollector<VoicePromptSettings> {
        override suspend fun emit(value: VoicePromptSettings) {
            AppLog.logInfo("VoiceRunningObserver", "voicePrompt updated: sportBroadcast=${value.sportBroadcast}, mileage=${value.mileageBroadcast}, volume=${value.volume}")
            observer.broadcastController.sessionInfo = value
            VoiceManager.volumePercent = value.volume.coerceIn(0, 100)
            // 若当前正在播放语音，立即应用新音量
            val player = VoiceManager.audioPlayer
            if (player != null) {
                // If checking isPlaying throws, the player is treated as not playing and no volume
                // is pushed.
                val isRunning = runCatching { player.player?.isPlaying == true }.getOrDefault(false)
                if (isRunning) {
                    val p = VoiceManager.volumePercent
                    val clamped = p.coerceIn(0, 100)
                    // 0~100 映射到 0.3~1.5
                    val v = 0.3f + (clamped / 100f * 1.2f)
                    VoiceManager.audioPlayer?.setVolume(v)
                    VoiceManager.log("setVoiceVolume: progress=${VoiceManager.volumePercent}, volume=$v")
                }
            }
        }
    }
}
