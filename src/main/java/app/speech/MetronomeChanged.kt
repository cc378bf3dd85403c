/*
 * Saves whether the metronome is enabled into the voice settings preferences store.
 */
package app.speech

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetMetronomeAction
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun MetronomeChanged(viewModel: VoiceSettingsViewModel, enabled: Boolean) {
    // Suspends until saved; a throwing transform leaves preferences unchanged.
    viewModel.settingsStore.dataStore.edit(SetMetronomeAction(enabled, null) as suspend (MutablePreferences) -> Unit)
}
