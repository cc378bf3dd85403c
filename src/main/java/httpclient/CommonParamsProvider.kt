/*
 * Holds the device and app values sent as common request parameters and exposes them through the
 * StateStore interface as a map from parameter name to a zero-argument supplier. Suppliers built
 * with this provider read its mutable fields only when invoked, while the nested objects return
 * fixed values. XYOkHttpClientBuilder takes a store like this, calls clear() on it and hands it to
 * CommonParamsInterceptor.
 */
package httpclient

import state.StateStore

class CommonParamsProvider : StateStore {
    // 自身属性
    var platform = "android"
    var versionName = "versionName"
    var lang = ""
    var deviceId = ""

    /**
     * Builds a new map on each call, so a change to platform, lang, deviceId or versionName shows
     * up the next time its supplier is invoked.
     */
    override fun getEntries(): HashMap<String, Any> = hashMapOf(
            "platform" to PlatformSupplier(this),
            "versionName" to VersionNameSupplier(this),
            "channel" to ChannelSupplier(this),
            "lang" to LangSupplier(this),
            "deviceId" to DeviceIdSupplier(this),
            "fid" to FidSupplier(this),
            "sid" to SessionIdSupplier,
            "device_fingerprint" to FingerprintSupplier,
            "device_fingerprint1" to Fingerprint1Supplier,
            "t" to TokenSupplier,
            "uis" to UiStyleSupplier,
            "identifier_flag" to IdentifierFlagSupplier,
        )

    object SessionIdSupplier : () -> Any {
        override fun invoke(): Any = ""
    }

    /**
     * Returns a new empty set on each call; build() passes it to CommonParamsInterceptor.
     */
    override fun getKeys(): HashSet<String> = hashSetOf<String>()

    object TokenSupplier : () -> Any {
        override fun invoke(): Any = ""
    }

    object FingerprintSupplier : () -> Any {
        override fun invoke(): Any = ""
    }

    object Fingerprint1Supplier : () -> Any {
        override fun invoke(): Any = ""
    }

    object UiStyleSupplier : () -> Any {
        override fun invoke(): Any = "light"
    }

    object IdentifierFlagSupplier : () -> Any {
        override fun invoke(): Any = "0"
    }

    /**
     * Has an empty body, so build() calling it leaves the fields unchanged.
     */
    override fun clear() {

    }
}
