/*
 * Saves a new voice volume into the voice settings preferences store.
 */
package app.speech

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetVoiceVolumeAction
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun VoiceVolumeChanged(viewModel: VoiceSettingsViewModel, volume: Int) {
    // Suspends until written, so callers must run it inside a coroutine.
    viewModel.settingsStore.dataStore.edit(SetVoiceVolumeAction(volume, null) as suspend (MutablePreferences) -> Unit)
}
