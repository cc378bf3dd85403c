/*
 * Saves a new metronome frequency into the voice settings preferences store.
 */
package app.speech

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetMetronomeFrequencyAction
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun FrequencyChanged(viewModel: VoiceSettingsViewModel, frequency: Int) {
    // Runs the action as one atomic edit, suspending until written.
    viewModel.settingsStore.dataStore.edit(SetMetronomeFrequencyAction(frequency, null) as suspend (MutablePreferences) -> Unit)
}
