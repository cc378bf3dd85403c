/*
 * Holds two lazily built backends for one environment and picks the read source on every call from
 * configParams.enabled, so a flag change applies to the next read. Writes go through DualEditor,
 * which builds both backends and applies each change to them in turn, logging and swallowing a
 * failure in either. getString also records in the shared CrashState whether it was the first
 * action and when it finished.
 */
package config.store

import android.content.Context
import android.text.TextUtils
import app.config5.ConfigEnvironment as Environment
import app.config5.HostConfig
import app.config5.PreferenceStore
import app.diag.CrashState
import app.log.AppLog
import app.log.LogBusiness
import com.lorvodex.v8runtime.utils.MiscUtils

/**
 * Configuration store that reads from the MMKV-backed store when enabled and from
 * SharedPreferences otherwise, and writes every change to both.
 */
class DualConfigStore(
    private val environment: Environment,
    private val configParams: HostConfig
) : PreferenceStore {
    /**
     * Built on first use; the initialized check leaves prefs alone if the store already reports
     * itself set up, and otherwise opens the file for the environment, e.g. DEVELOPMENT opens
     * config_develop.
     */
    private val spStoreLazy = lazy {
        val store = SharedPrefsStore(environment, configParams)
        synchronized(store) {
            if (!store.initialized) {
                val spName = when (environment) {
                    Environment.PRODUCTION -> "config_product"
                    Environment.DEVELOPMENT -> "config_develop"
                    Environment.VERSION -> "config_version"
                    Environment.BOOT -> "config_boot"
                }
                store.prefs = configParams.context.getSharedPreferences(spName, Context.MODE_PRIVATE)
                store.initialized = true
            }
        }
        store
    }
    /**
     * BOOT gets PrefixedPreferences and every other environment the base class; initialize() opens
     * the matching MMKV file and, when enabled, may migrate old data before the store is handed
     * out.
     */
    private val mmkvStoreLazy = lazy {
        val store: SharedPrefsConfigStore =
            if (environment == Environment.BOOT) PrefixedPreferences(environment, configParams) else SharedPrefsConfigStore(environment, configParams)
        store.initialize()
        store
    }

    override fun getAll(): Map<String, String> {
        return if (configParams.enabled) {
            mmkvStoreLazy.value.getAll()
        } else {
            spStoreLazy.value.getAll()
        }
    }

    override fun edit(): PreferenceStore.Editor = DualEditor()

    override fun getString(key: String, defaultValue: String?): String? {
        // An empty key returns the default without building either backend or touching CrashState.
        if (key.isEmpty()) return defaultValue
        // Only a caller that finds lastMessage empty marks getString as the first action; later
        // calls skip this.
        if (CrashState.lastMessage.isEmpty()){
            CrashState.lastMessage = "getString"
            AppLog.logDebug(
                LogBusiness.COMMON_LOG,
                "ConfigLog >>> ",
                "first action is ${CrashState.lastMessage}, key is $key"
            )
        }
        val value = if (configParams.enabled) {
            mmkvStoreLazy.value.getString(key, defaultValue)
        } else {
            spStoreLazy.value.getString(key, defaultValue)
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The finish time is stored only if getString was that first action and no positive time
        // was stored yet, so it is normally set once.
        if (TextUtils.equals("getString", CrashState.lastMessage) && CrashState.lastTimestamp <= 0L) {
            CrashState.lastTimestamp = currentTimeMillis
            AppLog.logDebug(
                LogBusiness.COMMON_LOG,
                "ConfigLog >>> ",
                "first action [getString] finish from init cost ${(CrashState.lastTimestamp - -1L)}, key is $key"
            )
        }
        return value
    }

    private inner class DualEditor : PreferenceStore.Editor {
        /**
         * Creating the editor forces both lazy backends, so edit() initializes the MMKV store even
         * when reads use SharedPreferences.
         */
        private val spEditor = spStoreLazy.value.edit()
        private val mmkvEditor = mmkvStoreLazy.value.edit()
        override fun putString(key: String, value: String): PreferenceStore.Editor {
            runCatching { spEditor.putString(key, value) }.onFailure {
                MiscUtils.logConfigDebug("sp editor put string error: ${it.message}")
            }
            runCatching { mmkvEditor.putString(key, value) }.onFailure {
                MiscUtils.logConfigDebug("mmkv editor put string error: ${it.message}")
            }
            return this
        }

        override fun remove(key: String): PreferenceStore.Editor {
            runCatching { spEditor.remove(key) }.onFailure {
                MiscUtils.logConfigDebug("sp editor remove error: ${it.message}")
            }
            runCatching { mmkvEditor.remove(key) }.onFailure {
                MiscUtils.logConfigDebug("mmkv editor remove error: ${it.message}")
            }
            return this
        }

        /**
         * Both commits are tried in order and failures are only logged, so the result is true
         * whatever happened.
         */
        override fun commit(): Boolean {
            runCatching { spEditor.commit() }.onFailure {
                MiscUtils.logConfigDebug("sp editor commit error: ${it.message}")
            }
            runCatching { mmkvEditor.commit() }.onFailure {
                MiscUtils.logConfigDebug("mmkv editor commit error: ${it.message}")
            }
            return true
        }
    }
}
