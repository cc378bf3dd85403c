/*
 * Creates a new XhsReactSettingBridgeModule for the given ReactApplicationContext on every call;
 * no instance is cached or shared.
 */
package app.api

import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.xhsreactnative.basicbridge.XhsReactSettingBridgeModule

object XhsReactSettingBridgeModuleFactory : (ReactApplicationContext) -> XhsReactSettingBridgeModule {
    override fun invoke(reactApplicationContext: ReactApplicationContext): XhsReactSettingBridgeModule {
        return XhsReactSettingBridgeModule(reactApplicationContext)
    }
}
