/*
 * Reads the resource prefetch flag from RemoteConfigStore as a Boolean, defaulting to false;
 * BundleManager reads it once through a lazy property.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken
import config.RemoteConfigStore

object PreFetchEnabledProvider : () -> Boolean? {
    override fun invoke(): Boolean? {
        val key = "andr_rn_res_pre_fetch"
        val defaultVal = false
        val result: Boolean? = RemoteConfigStore.instance.getValue(defaultVal, key, object : TypeToken<Boolean>() {}.type)
        return result
    }
}
