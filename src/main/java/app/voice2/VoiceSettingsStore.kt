/*
 * Exposes the "voice_settings" Preferences DataStore as a Context extension, created once by the
 * delegate.
 */
package app.voice2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.voiceSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "voice_settings")
