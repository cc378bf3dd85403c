/*
 * Suspend block run after the voice-settings tooltip has fully shown. It stores the shown flag in
 * the repository's DataStore, logs it, and then starts checkSigTips in the fragment's view
 * lifecycle scope.
 */
package com.dorbevo.sigma.home

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.home.checkSigTips
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.AppLog
import app.voice2.SetVoiceSettingsTooltipShownAction
import app.voice2.VoiceSettingsRepository

class VoiceTooltipShownRecorder(
    private val repository: VoiceSettingsRepository,
    private val fragment: HomeFragment
) : suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope): kotlin.Unit {
        // 将引导气泡已展示状态写入 DataStore
        repository.dataStore.edit(SetVoiceSettingsTooltipShownAction(null) as suspend (MutablePreferences) -> Unit)
        AppLog.logDebug("HomeFragment", "语音设置引导气泡已完整展示，写入已展示标记")
        // Reading viewLifecycleOwner throws if the fragment has no view, and the launched check is
        // cancelled when the view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.checkSigTips() }
    }
}
