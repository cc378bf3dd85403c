// Stand-in for react-native-fs's RNFSManager (npm only, no Maven registry serves it): the native module that
// JS registers as "RNFSManager"; it exports no methods.
package com.rnfs

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = RNFSManager.NAME)
class RNFSManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNFSManager"
    }
}
