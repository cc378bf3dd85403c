/*
 * Creates a new XhsReactJSBridgeModule for the given ReactApplicationContext on every call; no
 * instance is cached.
 */
package app.api

import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.rn.bridge.react.XhsReactJSBridgeModule

object XhsReactJSBridgeModuleFactory : (ReactApplicationContext) -> XhsReactJSBridgeModule {
    override fun invoke(reactApplicationContext: ReactApplicationContext): XhsReactJSBridgeModule {
        return XhsReactJSBridgeModule(reactApplicationContext)
    }
}
