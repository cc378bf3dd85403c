/*
 * Turns the metronome setting off with one DataStore edit built from SetMetronomeAction(false,
 * null). edit applies the transform atomically and suspends until the change is written.
 */
package app.run.listener

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import app.voice2.SetMetronomeAction
import app.voice2.VoiceSettingsRepository

class PreferenceResetJob(private val store: VoiceSettingsRepository) {
    suspend fun run() {
        store.dataStore.edit(SetMetronomeAction(false, null) as suspend (MutablePreferences) -> Unit)
    }
}
