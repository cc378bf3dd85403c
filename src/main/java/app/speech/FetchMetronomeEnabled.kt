/*
 * Loads the free-run config, caches any broadcast part for the user, and publishes the metronome
 * flag.
 */
package app.speech

import app.account3.AccountManager
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun FetchMetronomeEnabled(viewModel: VoiceSettingsViewModel) {
    val userIdHash = AccountManager.getUserId2()
    val freeRunGetConfigResponse = viewModel.voiceSession.fetchConfig()
    // Drop the result if the account changed while the request was running
    if (AccountManager.getUserId2() != userIdHash) {
        return
    }
    freeRunGetConfigResponse.broadcastConfigResponse?.let { config ->
        viewModel.settingsStore.updateFreeRunConfig(userIdHash, config)
    }
    viewModel._freeRunEnabledFlow.value = freeRunGetConfigResponse.metronomeEnabled
}
