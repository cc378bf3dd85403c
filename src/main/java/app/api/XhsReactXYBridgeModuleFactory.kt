/*
 * Creates a new XhsReactXYBridgeModule for the given ReactApplicationContext on every call; no
 * instance is cached.
 */
package app.api

import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.xhsreactnative.basicbridge.XhsReactXYBridgeModule

object XhsReactXYBridgeModuleFactory : (ReactApplicationContext) -> XhsReactXYBridgeModule {
    override fun invoke(reactApplicationContext: ReactApplicationContext): XhsReactXYBridgeModule {
        return XhsReactXYBridgeModule(reactApplicationContext)
    }
}
