// Stand-in for react-native-gesture-handler's RNGestureHandlerModule (npm only, no Maven registry
// serves it): the native module that JS registers as "RNGestureHandlerModule"; it handles no gestures.
package com.swmansion.gesturehandler.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = RNGestureHandlerModule.NAME)
class RNGestureHandlerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNGestureHandlerModule"
    }
}
