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

    fun <T> getValue(defaultValue: T, key: String, type: Type): T =
        ConfigHolder.instance.getValue(defaultValue, key, type)

    fun getValueNotNullByType(defaultValue: Any?, key: String, type: Type): Any =
        ConfigHolder.instance.getValueNotNullByType(defaultValue, key, type)

    fun <T> getValue(key: String, type: Type, defaultValue: T): T = getValue(defaultValue, key, type)

    /** The tracker's bug-fix switches, read from remote config on every call (all off by default). */
    val bugFix: BugFixConfig
        get() = getValue(BugFixConfig(), "android_tracker_bug_fix", BugFixConfig::class.java)

    /** Asks the server for the current config; does nothing before ConfigCenterImpl is initialized. */
    fun loadFromServer() = ConfigHolder.instance.loadFromServer()
}
