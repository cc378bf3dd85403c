/*
 * Exposes the voice settings repository's prompt and metronome flows to the UI as StateFlows bound
 * to viewModelScope, alongside two mutable state holders for a selected pre-run response and a
 * free-run flag. Construction launches two independent coroutines that pass the view model to
 * FetchStepFrequencyInfo and FetchMetronomeEnabled, and saveFrequency hands it to FrequencyChanged
 * together with the cadence. A free-run toggle writes through the repository, then tracks the
 * change only when the write returns true and the account still matches the current user.
 */
package com.dorbevo.sigma.voice.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.account3.AccountManager
import app.speech.EventTracker
import app.speech.FetchMetronomeEnabled
import app.speech.FetchStepFrequencyInfo
import app.speech.FrequencyChanged
import app.voice2.FreeRunSection
import app.voice2.MetronomeSettings
import app.voice2.VoicePromptSettings
import app.voice2.VoiceSettingsRepository
import broadcast2.BroadcastRequestHelper
import broadcast3.PreRunInfoResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 语音提示设置页 ViewModel。
 */
class VoiceSettingsViewModel(application: Application) : AndroidViewModel(application) {

    // 数据源：语音设置仓库
    val settingsStore = VoiceSettingsRepository.getInstance(application)
    /**
     * One helper instance is created per view model and lives as long as it does.
     */
    val voiceSession = BroadcastRequestHelper()

    // 转为 StateFlow，无订阅者 5 秒后停止上游收集
    val voiceSettingsFlow = settingsStore.voicePrompt
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = VoicePromptSettings()
        )
    // 节拍配置流，供 UI 观察
    val freeRunFlow = settingsStore.settingsFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = MetronomeSettings()
        )

    /**
     * Starts as null until something assigns a response; selectedVoiceFlow is the read-only view
     * of it.
     */
    val _selectedVoiceFlow = MutableStateFlow<PreRunInfoResponse?>(null)
    val selectedVoiceFlow = _selectedVoiceFlow.asStateFlow()
    /**
     * Starts true until a value is assigned.
     */
    val _freeRunEnabledFlow = MutableStateFlow(true)
    val freeRunEnabledFlow = _freeRunEnabledFlow.asStateFlow()

    /**
     * The two launches run independently, so neither waits for the other, and both are cancelled
     * when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            FetchStepFrequencyInfo(this@VoiceSettingsViewModel)
        }
        viewModelScope.launch {
            FetchMetronomeEnabled(this@VoiceSettingsViewModel)
        }
    }

    /** Stores the metronome cadence chosen on the frequency slider. */
    suspend fun saveFrequency(frequency: Int) = FrequencyChanged(this, frequency)

    /**
     * 自由跑开关变化：写入设置，成功且属于当前账号时再通知。
     */
    fun onFreeRunChanged(section: FreeRunSection, isOpen: Boolean) {
        // Read synchronously before launching; while nothing collects the flow, this is the last
        // cached value or the accountId of the default VoicePromptSettings().
        val accountId = voiceSettingsFlow.value.accountId
        viewModelScope.launch {
            // A false result ends the coroutine without tracking.
            val shouldTrack = settingsStore.setFreeRunChoice(accountId, section, isOpen)
            if (!shouldTrack) return@launch

            val currentUserId = AccountManager.getUserId2()
            // Compares the account captured before the write, so a user switch during the write
            // suppresses tracking.
            if (accountId == currentUserId) {
                EventTracker.trackFeature(section, isOpen, false)
            }
        }
    }
}
