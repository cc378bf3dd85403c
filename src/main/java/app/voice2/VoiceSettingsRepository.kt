/*
 * Keeps voice broadcast and metronome settings in a Preferences DataStore and exposes them as
 * flows, alongside suspend functions that write changes. voicePrompt combines each preferences
 * snapshot with a flow of the current account id, so the per-account free-run section settings are
 * read again after login or logout. Global flags default to true when unset. Writes of
 * account-scoped data compare the id with the current user twice, before the edit and inside it,
 * so nothing is stored for an account that is no longer active. Metronome settings are mapped
 * separately from the same preferences.
 */
package app.voice2

import app.account3.AccountManager
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import broadcast3.BroadcastCategoryConfig
import com.google.gson.Gson
import com.dorbevo.sigma.voice.service.bean.response.BroadcastConfigResponse
import app.config5.ConfigHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import app.account.AccountObserver
import broadcast.rule.BooleanTypeTokenB
import broadcast.rule.Speaker

class VoiceSettingsRepository(@JvmField val context: Context) {
    companion object {
        @Volatile private var instance: VoiceSettingsRepository? = null
        /**
         * Double-checked locking on a volatile field gives one instance, and it keeps only the
         * application context, not the context passed in.
         */
        fun getInstance(context: Context): VoiceSettingsRepository {
            return instance ?: synchronized(this) {
                instance ?: VoiceSettingsRepository(context.applicationContext).also { instance = it }
            }
        }
    }

    val dataStore = context.voiceSettingsDataStore

    object DataStoreKeys {
        @JvmField val sportBroadcastKey = booleanPreferencesKey("voice_sport_broadcast")
        @JvmField val countdownKey = booleanPreferencesKey("voice_countdown")
        @JvmField val mileageBroadcastKey = booleanPreferencesKey("voice_mileage_broadcast")
        @JvmField val aiSummaryKey = booleanPreferencesKey("voice_ai_summary")
        @JvmField val volumeKey = intPreferencesKey("voice_volume")
        @JvmField val metronomeKey = booleanPreferencesKey("metronome")
        @JvmField val metronomeCadenceKey = intPreferencesKey("metronome_cadence")
        @JvmField val metronomeBeatVolumeKey = intPreferencesKey("metronome_beat_volume")
        @JvmField val speakerKey = stringPreferencesKey("speaker")
        @JvmField val settingsTipNeedShowKey = booleanPreferencesKey("voice_settings_tip_need_show")
    }

    /**
     * Lazy, so the config flag is read once per instance: flag false gives MALE_CALM, true gives
     * FEMALE_GENTLE.
     */
    private val defaultSpeaker: Speaker by lazy {
        if (!ConfigHolder.instance.getValue(false, "broadcast_voice_type_enable", BooleanTypeTokenB().type)) Speaker.MALE_CALM else Speaker.FEMALE_GENTLE
    }

    /**
     * Reads a single snapshot; an unset key counts as true, so the tip shows until false is
     * stored.
     */
    suspend fun ifSettingTipNeedShow(): Boolean = dataStore.data
        .first()
        .let { preferences -> preferences[DataStoreKeys.settingsTipNeedShowKey] ?: true }

    // Emits the current account id and again whenever the account changes.
    private val accountIds = callbackFlow<String> {
        // Login and logout both just re-read the user id, so subscribers see whatever id is
        // current after either event.
        val l = object : AccountObserver.Listener {
            override fun onLogin() {
                trySend(AccountManager.getUserId2())
            }

            override fun onLogout() {
                trySend(AccountManager.getUserId2())
            }
        }

        AccountManager.addListener(l)

        // The first emission matters because combine emits nothing until both sources have
        // produced a value.
        trySend(AccountManager.getUserId2())

        // Suspends until the collector is cancelled, then unregisters the listener so it does not
        // outlive the collection.
        awaitClose {
            AccountManager.removeListener(l)
        }
    }


    /**
     * Emits again whenever any preference or the account changes; distinctUntilChanged drops
     * consecutive results that compare equal.
     */
    val voicePrompt: Flow<VoicePromptSettings> = dataStore.data.combine(accountIds) { preferences, accountId ->
        val stateAwareness = readTypeConfig(preferences, accountId, FreeRunSection.STATE_AWARENESS)
        val poiInfo = readTypeConfig(preferences, accountId, FreeRunSection.POI_INFO)
        val runningKnowledge = readTypeConfig(preferences, accountId, FreeRunSection.RUNNING_KNOWLEDGE)
        val sportBroadcast = preferences[DataStoreKeys.sportBroadcastKey] ?: true
        val countdown = preferences[DataStoreKeys.countdownKey] ?: true
        val mileageBroadcast = preferences[DataStoreKeys.mileageBroadcastKey] ?: true
        val aiSummary = preferences[DataStoreKeys.aiSummaryKey] ?: true
        val volume = preferences[DataStoreKeys.volumeKey] ?: 50
        val storedSpeaker = preferences[DataStoreKeys.speakerKey]
        val fallbackSpeaker = defaultSpeaker
        // A stored id matching no Speaker falls back to defaultSpeaker; then, with the config flag
        // false, the result is MALE_CALM whatever was stored.
        val speaker = (Speaker.values().find { it.speaker == storedSpeaker } ?: fallbackSpeaker).let { speaker ->
            if (!ConfigHolder.instance.getValue(false, "broadcast_voice_type_enable", BooleanTypeTokenB().type)) Speaker.MALE_CALM else speaker
        }
        VoicePromptSettings(
            accountId, stateAwareness, poiInfo, runningKnowledge, sportBroadcast, countdown, mileageBroadcast, aiSummary, volume,
            speaker
        )
    }.distinctUntilChanged()

    /**
     * A blank id yields an empty setting. Otherwise the per-account JSON string is parsed; a
     * missing key or unparsable text gives a null config, and an unset choice stays null.
     */
    private fun readTypeConfig(preferences: Preferences, accountId: String, section: FreeRunSection): FreeRunBroadcastSetting {
        if (accountId.isBlank()) {
            return FreeRunBroadcastSetting(null, null)
        }
        val config = runCatching {
            Gson().fromJson(preferences[stringPreferencesKey(section.preferenceKey(accountId, "config"))], BroadcastCategoryConfig::class.java)
        }.getOrNull()
        val choice = preferences[booleanPreferencesKey(section.preferenceKey(accountId, "choice"))]
        return FreeRunBroadcastSetting(config, choice)
    }

    /**
     * Maps each preferences snapshot to MetronomeSettings, with unset values defaulting to cadence
     * 150, beat volume 50 and disabled.
     */
    private class SettingsFlow(private val source: Flow<Preferences>) : Flow<MetronomeSettings> {
        override suspend fun collect(collector: FlowCollector<MetronomeSettings>) {
            source.collect { preferences ->
                collector.emit(
                    MetronomeSettings(
                        preferences[DataStoreKeys.metronomeCadenceKey] ?: 150,
                        preferences[DataStoreKeys.metronomeBeatVolumeKey] ?: 50,
                        preferences[DataStoreKeys.metronomeKey] ?: false
                    )
                )
            }
        }
    }

    val settingsFlow = SettingsFlow(dataStore.data).distinctUntilChanged()

    /**
     * Returns true only when the choice was actually written for the account that is current.
     */
    suspend fun setFreeRunChoice(accountId: String, section: FreeRunSection, choice: Boolean): Boolean {
        if (accountId.isBlank()) {
            return false
        }
        // Skips the edit entirely when the id is already stale.
        if (accountId != AccountManager.getUserId2()) {
            return false
        }
        var updated = false
        dataStore.edit { mutablePrefs ->
            // The account may have changed before the edit runs.
            if (accountId == AccountManager.getUserId2()) {
                mutablePrefs[booleanPreferencesKey(section.preferenceKey(accountId, "choice"))] = choice
                updated = true
            }
        }
        return updated
    }

    /** Stores the chosen speaker by its id; voicePrompt reads it back from the same key. */
    suspend fun updateSpeaker(speaker: Speaker) {
        dataStore.edit { mutablePrefs ->
            mutablePrefs[DataStoreKeys.speakerKey] = speaker.speaker
        }
    }

    /**
     * Countdown needs both flags true; for example, sport broadcast set false hides it even if
     * countdown is unset.
     */
    suspend fun shouldShowCountdown(): Boolean {
        val settings = dataStore.data.first()
        val sportEnabled = settings[DataStoreKeys.sportBroadcastKey] ?: true
        val countdownEnabled = settings[DataStoreKeys.countdownKey] ?: true
        return sportEnabled && countdownEnabled
    }

    suspend fun updateFreeRunConfig(accountId: String, info: BroadcastConfigResponse) {
        if (accountId.isBlank()) {
            return
        }
        if (accountId != AccountManager.getUserId2()) {
            return
        }
        // The same stale-account check is repeated inside the edit; return@edit leaves preferences
        // unchanged.
        dataStore.edit { mutablePrefs ->
            if (accountId != AccountManager.getUserId2()) {
                return@edit
            }
            val configs = mapOf(
                FreeRunSection.STATE_AWARENESS to info.stateAwareness,
                FreeRunSection.POI_INFO to info.poiInfo,
                FreeRunSection.RUNNING_KNOWLEDGE to info.runningKnowledge,
            )
            configs.forEach { (section, config) ->
                val key = stringPreferencesKey(section.preferenceKey(accountId, "config"))
                // A null section config removes its key, so readTypeConfig then yields a null
                // config; non-null configs are stored as Gson JSON.
                if (config == null) {
                    mutablePrefs.remove(key)
                } else {
                    mutablePrefs[key] = Gson().toJson(config)
                }
            }
        }
    }
}
