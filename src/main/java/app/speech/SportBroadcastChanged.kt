/*
 * Saves the sport broadcast on/off choice into the voice settings preferences.
 */
package app.speech

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetSportBroadcastAction
import com.dorbevo.sigma.voice.ui.settings.VoiceSettingsViewModel

suspend fun SportBroadcastChanged(viewModel: VoiceSettingsViewModel, enabled: Boolean) {
    // Atomic: readers see either the old or the new value.
    viewModel.settingsStore.dataStore.edit(SetSportBroadcastAction(enabled, null) as suspend (MutablePreferences) -> Unit)
}
