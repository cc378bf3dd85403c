/*
 * Reads a string set from ConfigHolder under the s0 bundle config key, typed through a Gson
 * TypeToken and defaulting to an empty set; BundleManager reads it once through a lazy property.
 */
package app.reactnative.bundle

import app.config5.ConfigHolder
import com.google.gson.reflect.TypeToken
import java.util.LinkedHashSet

object BundleConfigProvider : () -> Set<String>? {
    override fun invoke(): Set<String>? {
        val key = "andr_rn_s0_bundle_config"
        val defaultVal = LinkedHashSet<String>()
        val result: Set<String>? = ConfigHolder.instance.getValue(defaultVal, key, object : TypeToken<Set<String>>() {}.type)
        return result
    }
}
