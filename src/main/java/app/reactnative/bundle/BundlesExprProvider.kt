/*
 * Reads the none-s0 bundles expression string from RemoteConfigStore, defaulting to empty;
 * BundleManager reads it once through a lazy property.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken
import config.RemoteConfigStore

object BundlesExprProvider : () -> String? {
    override fun invoke(): String? {
        val key = "andr_rn_none_s0_bundles_expr_new"
        val defaultVal = ""
        val result: String? = RemoteConfigStore.instance.getValue(
            defaultVal,
            key,
            object : TypeToken<String>() {}.type
        )
        return result
    }
}
