// Stand-in for react-native-reanimated's ReanimatedPackage (npm only, no Maven registry serves it): registers
// ReanimatedModule under its name and no view managers. getReactInstanceManager answers, as the library's does, with
// the instance manager of the application's React Native host; subclasses that keep their own manager override it.
package com.swmansion.reanimated

import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

open class ReanimatedPackage : TurboReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
        if (name == ReanimatedModule.NAME) ReanimatedModule(reactContext) else null

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        val infos = mapOf(
            ReanimatedModule.NAME to ReactModuleInfo(
                ReanimatedModule.NAME, ReanimatedModule::class.java.name, true, false, false, false, false
            )
        )
        return ReactModuleInfoProvider { infos }
    }

    open fun getReactInstanceManager(reactContext: ReactApplicationContext): ReactInstanceManager? =
        (reactContext.applicationContext as? ReactApplication)?.reactNativeHost?.reactInstanceManager
}
