/*
 * Registers the safe-area native module and its two view managers with React Native. getModule
 * creates the module when it is asked for by name. The info provider describes that module from
 * its @ReactModule annotation, which tells the runtime how to load it. createViewManagers supplies
 * a new provider manager and a new view manager on each call.
 */
package app.util.math

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.turbomodule.core.interfaces.TurboModule
import com.facebook.react.uimanager.ViewManager
import com.th3rdwave.safeareacontext.SafeAreaContextModule
import com.th3rdwave.safeareacontext.SafeAreaProviderManager
import com.th3rdwave.safeareacontext.SafeAreaViewManager
import java.util.Arrays
import java.util.HashMap

class SafeAreaPackage : TurboReactPackage() {
    override fun getModule(s: String, context: ReactApplicationContext): NativeModule? {
        // Any other name returns null, which signals that this package has no such module. A new
        // module instance is made on each matching call.
        return if (s == "RNCSafeAreaContext") SafeAreaContextModule(context) else null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        val moduleClasses = arrayOf<Class<*>>(SafeAreaContextModule::class.java)
        val map = HashMap<String, ReactModuleInfo>()
        for (moduleClass in moduleClasses) {
            // A class without @ReactModule is skipped, which leaves it out of the map and so
            // undescribed.
            val annotation = moduleClass.getAnnotation(ReactModule::class.java)
            if (annotation != null) {
                // The third argument, canOverrideExistingModule, is true. The last argument is
                // true only when the class implements TurboModule.
                map[annotation.name] = ReactModuleInfo(
                    annotation.name,
                    moduleClass.name,
                    true,
                    annotation.needsEagerInit,
                    annotation.hasConstants,
                    annotation.isCxxModule,
                    TurboModule::class.java.isAssignableFrom(moduleClass)
                )
            }
        }
        // The provider returns the same map built above on every call.
        return ReactModuleInfoProvider { map }
    }

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> {
        // Arrays.asList returns a fixed-size list, so managers cannot be added to it or removed
        // from it.
        return Arrays.asList<ViewManager<*, *>>(
            SafeAreaProviderManager(),
            SafeAreaViewManager()
        )
    }
}
