// Stand-in for react-native-safe-area-context's SafeAreaContextModule (npm only, no Maven registry serves it): the native
// module that JS registers as "RNCSafeAreaContext"; it exports no methods.
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = SafeAreaContextModule.NAME)
class SafeAreaContextModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNCSafeAreaContext"
    }
}
