package xybridge

import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule

/** The XY bridge module class the host registered with the RN engine; null for the default. */
object XYBridgeRegistry {
    @JvmField
    @Volatile
    var moduleClass: Class<out ReactXYBridgeModule>? = null
}
