package config

import app.config8.ConfigStore
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Reads remote config values through ConfigCenter: the value stored under key, parsed as
 * typeToken's type, or default when none is stored.
 */
object RemoteConfigStore {
    @JvmField
    val instance: RemoteConfigStore = this

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getValue(default: T, key: String, typeToken: Type): T = ConfigCenter.getValue(default as Any?, key, typeToken) as T

    @JvmStatic
    fun <T> getConfig(default: T, key: String, typeToken: Type): T = getValue(default, key, typeToken)

    /** The experiment flags kept as JSON, one object per module name. */
    val jsonFlags: Map<String, JsonObject>
        get() = ConfigStore.loadDefaultConfigs()

    /** The experiment flags kept as strings, by flag key. */
    val stringFlags: Map<String, String>
        get() = ConfigStore.getAllValues()
}
