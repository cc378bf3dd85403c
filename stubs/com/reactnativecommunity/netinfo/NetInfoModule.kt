// Stand-in for @react-native-community/netinfo's NetInfoModule (npm only, no Maven registry serves it): the native module that
// JS registers as "RNCNetInfo"; it exports no methods.
package com.reactnativecommunity.netinfo

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = NetInfoModule.NAME)
class NetInfoModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNCNetInfo"
    }
}
