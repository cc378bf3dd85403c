/*
 * Opens one MMKV file per environment in initialize(), which must run first: until then mmkvStore
 * is null, reads return null, getAll is empty and edits are dropped. initialize() runs once under
 * the object lock, and each file's migrated flag lives in a separate options store.
 */
package config.store

import android.content.Context
import app.config5.ConfigEnvironment as Environment
import app.config5.HostConfig
import app.config5.PreferenceStore
import app.log.AppLog
import app.log.LogBusiness
import app.storage.KeyValueStore

/**
 * Configuration store that persists preferences in MMKV via [KeyValueStore].
 * When enabled, migrates legacy SharedPreferences data into MMKV the first time
 * this store is initialized.
 */
open class SharedPrefsConfigStore(
    private val environment: Environment,
    private val configParams: HostConfig
) : PreferenceStore {
    @JvmField
    protected var mmkvStore: KeyValueStore? = null
    @Volatile
    private var initialized = false
    private val optionsLazy = lazy { KeyValueStore.create("config_center_options") }

    @Synchronized
    fun initialize() {
        if (initialized) return
        val spName = when (environment) {
            Environment.PRODUCTION -> "config_product"
            Environment.DEVELOPMENT -> "config_develop"
            Environment.VERSION -> "config_version"
            Environment.BOOT -> "config_boot"
        }
        // For PRODUCTION this gives config_product_mmkv, which is opened even when migration is
        // off.
        val mmkvName = "${spName}_mmkv"
        mmkvStore = KeyValueStore.create(mmkvName)
        if (configParams.enabled) {
            migrateLegacyPrefs(configParams.context, spName, mmkvName)
        }
        initialized = true
    }

    private fun migrateLegacyPrefs(
        context: android.content.Context,
        spName: String,
        mmkvName: String
    ) {
        // BOOT data is never copied from SharedPreferences.
        if (environment == Environment.BOOT) return
        val isMigratedKey = "${mmkvName}_migrated"
        if (!optionsLazy.value.getBoolean(isMigratedKey, false)) {
            val prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
            // Keys already in MMKV keep their value, and each legacy value is stored in its
            // toString form, so an Int 5 becomes the string 5.
            prefs.all?.forEach { (key, value) ->
                if (mmkvStore?.contains(key) == false) {
                    mmkvStore?.putString(key, value.toString())
                }
            }
            // The flag is written after the copy, so an interrupted copy repeats on the next
            // initialize and skips keys already written.
            optionsLazy.value.putBoolean(isMigratedKey, true)
        }
        AppLog.logDebug(
            LogBusiness.COMMON_LOG,
            "ConfigLog >>> ",
            spName + " is migrated: " + optionsLazy.value.getBoolean(isMigratedKey, false)
        )
        if ("config_product" == spName) {
        }
    }

    override fun getAll(): Map<String, String> {
        val result = mutableMapOf<String, String>()
        mmkvStore?.getAllKeys()?.forEach { key ->
            if (!key.isNullOrEmpty()) {
                // Values are read back through getString with an empty default, and null or empty
                // keys are left out.
                result[key] = getString(key, "") ?: ""
            }
        }
        return result
    }

    override fun edit(): PreferenceStore.Editor = Editor(mmkvStore)

    override fun getString(key: String, defaultValue: String?): String? {
        return mmkvStore?.getString(key, defaultValue)
    }

    /**
     * Writes reach the store at once, so commit has nothing to flush and always returns true; a
     * null store makes every call a no-op.
     */
    open class Editor(private val store: KeyValueStore?) : PreferenceStore.Editor {
        override fun putString(key: String, value: String): PreferenceStore.Editor {
            store?.putString(key, value)
            return this
        }

        override fun remove(key: String): PreferenceStore.Editor {
            store?.remove(key)
            return this
        }

        override fun commit(): Boolean = true
    }
}
