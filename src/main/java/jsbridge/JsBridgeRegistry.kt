package jsbridge

import com.lorvodex.rn.bridge.ReactJSBridgeModule

/** The JS bridge module class the host registered with the RN engine; null for the default. */
object JsBridgeRegistry {
    @JvmField
    @Volatile
    var moduleClass: Class<out ReactJSBridgeModule>? = null
}
