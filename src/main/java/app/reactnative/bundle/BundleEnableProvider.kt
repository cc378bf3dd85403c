/*
 * Reads the s0 bundle enable flag from RemoteConfigStore as a Boolean, defaulting to false;
 * BundleManager reads it once through a lazy property.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken
import config.RemoteConfigStore

object BundleEnableProvider : () -> Boolean? {
    override fun invoke(): Boolean? {
        val key = "andr_rn_s0_bundle_enable_new"
        val defaultVal = false
        val result: Boolean? = RemoteConfigStore.instance.getValue(defaultVal, key, object : TypeToken<Boolean>() {}.type)
        return result
    }
}
