package app.environment

import app.config5.ConfigHolder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * The React Native environment of the process. bundleConfig is the per-bundle config that pages
 * read (the min-version entries RnConfig reads too); refresh() reads it again from the config store.
 */
class RnEnvironment private constructor() {
    val bundleConfig = BundleConfig()

    class BundleConfig {
        @Volatile
        var config: JsonObject = JsonObject()
            private set

        fun refresh() {
            config = ConfigHolder.instance.getValue(JsonObject(), "andr_rn_min_version_config", object : TypeToken<JsonObject>() {}.type)
        }
    }

    companion object {
        private val instance = RnEnvironment()

        @JvmStatic
        fun getInstance(): RnEnvironment = instance
    }
}
