package com.lorvodex.rn.bridge.setting

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

/**
 * The "ReactSettings" native module that JavaScript reaches for bundle settings; the app's own
 * module extends it with the bundle methods.
 */
@ReactModule(name = "ReactSettings")
open class ReactSettingModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "ReactSettings"
}
