/*
 * Reads React Native related settings from two remote configuration sources.
 */
package app.rn.config

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.config5.ConfigHolder
import config.RemoteConfigStore

object RnConfig {

    /**
     * Read once, when RnConfig is first accessed, with 0 as the default.
     */
    @JvmField
    val missRemoveRootViewFix: Int =
        RemoteConfigStore.getValue(0, "andr_rn_fix_miss_remove_root_view", object : TypeToken<Int>() {}.type)

    fun getMinVersion(rnBundleName: String): String? {
        // Looks up the bundle name in a JsonObject setting and yields null when that entry or its
        // min_version key is absent.
        return ConfigHolder.instance.getValue(JsonObject(), "andr_rn_min_version_config", object : TypeToken<JsonObject>() {}.type)
            .getAsJsonObject(rnBundleName)
            ?.get("min_version")
            ?.asString
    }
}
