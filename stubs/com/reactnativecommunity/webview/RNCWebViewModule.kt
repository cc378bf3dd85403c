// Stand-in for react-native-webview's RNCWebViewModule (npm only, no Maven registry serves it): the native module that
// JS registers as "RNCWebView"; it exports no methods.
package com.reactnativecommunity.webview

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = RNCWebViewModule.NAME)
class RNCWebViewModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNCWebView"
    }
}
