package config

import app.config5.ConfigHolder
import java.lang.reflect.Type

/**
 * Reads remote config values of the app's ConfigCenterImpl (ConfigHolder.instance): the value
 * stored under key, parsed as type, or defaultValue when none is stored.
 */
object ConfigCenter {
    @JvmField
    val instance: ConfigCenter = this

    @JvmField
    val config: ConfigCenter = this

    fun getValue(defaultValue: Any?, key: String, type: Type): Any? =
        ConfigHolder.instance.getValueByType(defaultValue, key, type)

    fun getValueNotNullByType(defaultValue: Any?, key: String, type: Type): Any =
        ConfigHolder.instance.getValueNotNullByType(defaultValue, key, type)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, type: Type, defaultValue: T): T = getValue(defaultValue as Any?, key, type) as T

    fun <T> getValueOrDefault(defaultValue: T, key: String, type: Type): T = getValue(key, type, defaultValue)

    fun getFlag(key: String, type: Type, defaultValue: Boolean): Boolean = getValue(key, type, defaultValue)

    fun getJsonConfig(defaultValue: Any?, key: String, type: Type): Any? = getValue(defaultValue, key, type)

    fun getConfigValue(defaultValue: Any?, key: String, type: Type): Any? = getValue(defaultValue, key, type)
}
