/*
 * Writes a beat volume change into the voice settings preferences store.
 */
package app.speech

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetBeatVolumeAction
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun BeatVolumeChanged(viewModel: VoiceSettingsViewModel, volume: Int) {
    // Suspends until saved; if the transform throws, nothing is written.
    viewModel.settingsStore.dataStore.edit(SetBeatVolumeAction(volume, null) as suspend (MutablePreferences) -> Unit)
}
