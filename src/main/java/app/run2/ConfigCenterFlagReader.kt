package app.run2

import com.google.gson.reflect.TypeToken
import config.ConfigCenter

/**
 * Reads one boolean flag from the config center by key; the second argument is the value used
 * when the key is absent. Kind 0 is the only reader its caller builds.
 */
class ConfigCenterFlagReader(private val kind: Int) : (String, Boolean) -> Boolean {
    override fun invoke(key: String, defaultValue: Boolean): Boolean =
        ConfigCenter.instance.getValue(defaultValue, key, object : TypeToken<Boolean>() {}.type)
}
