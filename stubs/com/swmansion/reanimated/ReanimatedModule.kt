// Stand-in for react-native-reanimated's ReanimatedModule (npm only, no Maven registry serves it): the native module
// that JS registers as "ReanimatedModule"; it exports no methods, as the worklet runtime it would drive can't run here.
// Also the app's patched switch fixZalbebexCrash, which keeps the value the app sets.
package com.swmansion.reanimated

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ReanimatedModule.NAME)
class ReanimatedModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "ReanimatedModule"

        @JvmField
        var fixZalbebexCrash: Boolean = false
    }
}
