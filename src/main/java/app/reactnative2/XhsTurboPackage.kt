/*
 * Registers a fixed set of React Native native modules and view managers with the React host.
 * getModule builds a module from its JS name. getReactModuleInfoProvider describes the same six
 * module classes, using each class's @ReactModule annotation. createViewManagers returns thirteen
 * view managers. For the settings and bridge modules, the factory and class held on
 * ReactSettingsHolder and XYReactPackage take precedence over the default implementations.
 * getModule and the info provider consult those holders separately, so a holder's factory and
 * class must describe the same module, or the registered name and the built instance can disagree.
 */
package app.reactnative2

import android.view.View
import com.dorbevo.sigma.lottie.rn.manager.LottieAnimationViewManager
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.turbomodule.core.interfaces.TurboModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.reactnativecommunity.netinfo.NetInfoModule
import com.reactnativecommunity.picker.ReactDialogPickerManager
import com.reactnativecommunity.picker.ReactDropdownPickerManager
import com.reactnativecommunity.webview.RNCWebViewManager
import com.reactnativecommunity.webview.RNCWebViewModule
import com.rnfs.RNFSManager
import com.rnlineargradient.LinearGradientManager
import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager
import com.swmansion.gesturehandler.react.RNGestureHandlerModule
import com.swmansion.gesturehandler.react.RNGestureHandlerRootViewManager
import com.swmansion.rnscreens.ScreenContainerViewManager
import com.swmansion.rnscreens.ScreenStackHeaderConfigViewManager
import com.swmansion.rnscreens.ScreenStackHeaderSubviewManager
import com.swmansion.rnscreens.ScreenStackViewManager
import com.swmansion.rnscreens.ScreenViewManager
import com.swmansion.rnscreens.SearchBarManager
import com.lorvodex.rn.bridge.setting.ReactSettingModule
import com.lorvodex.rn.bridge.xyrnbridge.ReactXYBridgeModule
import app.rn3.XYReactPackage
import app.rnsettings.ReactSettingsHolder

class XhsTurboPackage : TurboReactPackage() {

    /**
     * Each matching case builds a new instance bound to reactContext. For ReactSettings and
     * XYRNBridge, the holder's factory is used when present; otherwise the default module is
     * built. Any name not listed throws IllegalArgumentException.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule {
        val module = when (name) {
            "RNGestureHandlerModule" -> RNGestureHandlerModule(reactContext)
            "ReactSettings" -> ReactSettingsHolder.moduleFactory?.invoke(reactContext)
                ?: ReactSettingModule(reactContext)

            "RNFSManager" -> RNFSManager(reactContext)
            "RNCWebView" -> RNCWebViewModule(reactContext)
            "RNCNetInfo" -> NetInfoModule(reactContext)
            "XYRNBridge" -> XYReactPackage.moduleFactory?.invoke(reactContext)
                ?: ReactXYBridgeModule(reactContext)

            else -> throw IllegalArgumentException("In XhsTurboPackage, could not find Native module for $name")
        }
        return module
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // The array size must equal the number of assignments below, since every slot is
        // dereferenced with !! in the loop.
        val innerClassesNamesList = arrayOfNulls<Class<*>>(6)

        innerClassesNamesList[0] = NetInfoModule::class.java
        innerClassesNamesList[1] = RNFSManager::class.java
        innerClassesNamesList[2] = RNGestureHandlerModule::class.java
        innerClassesNamesList[3] = RNCWebViewModule::class.java
        // Falls back to the default class when the holder has none, mirroring the fallback in
        // getModule.
        val module = ReactSettingsHolder.moduleClass ?: ReactSettingModule::class.java
        innerClassesNamesList[4] = module
        val xyModule = XYReactPackage.moduleClass ?: ReactXYBridgeModule::class.java
        innerClassesNamesList[5] = xyModule

        val reactModuleInfoMap = HashMap<String, ReactModuleInfo>()
        for (i in innerClassesNamesList.indices) {
            val moduleClass = innerClassesNamesList[i]!!
            try {
                // getAnnotation returns null for a class without the annotation, so reading
                // reactModule.name throws and control moves to the catch below.
                val reactModule = moduleClass.getAnnotation(ReactModule::class.java)
                // Entries are keyed by the annotation's name, which is the name the runtime later
                // passes to getModule. The last argument is true only when the class implements
                // TurboModule.
                reactModuleInfoMap[reactModule.name] = ReactModuleInfo(
                    reactModule.name,
                    moduleClass.name,
                    true,
                    reactModule.needsEagerInit,
                    reactModule.hasConstants,
                    reactModule.isCxxModule,
                    TurboModule::class.java.isAssignableFrom(moduleClass)
                )
            } catch (e: Exception) {
                // Only RNFetchBlob may lack the annotation; any other module is an error
                if ("com.RNFetchBlob.RNFetchBlob" == moduleClass.name) {
                    reactModuleInfoMap["RNFetchBlob"] = ReactModuleInfo(
                        "RNFetchBlob",
                        moduleClass.name,
                        false,
                        false,
                        true,
                        false,
                        TurboModule::class.java.isAssignableFrom(moduleClass)
                    )
                } else {
                    // An unannotated class aborts building the whole provider.
                    throw IllegalArgumentException(
                        moduleClass.name + " without ReactModule annotation "
                    )
                }
            }
        }
        // The map is rebuilt on every call; duplicate annotation names would leave only the last
        // class under that key.
        return ModuleInfoProvider(reactModuleInfoMap)
    }

    /**
     * Every call creates new manager instances, and the list holds no nulls despite its nullable
     * element type.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>?> {
        val viewManager = mutableListOf<ViewManager<out View, out ReactShadowNode<*>>?>()

        viewManager.add(RNGestureHandlerRootViewManager())
        viewManager.add(RNGestureHandlerButtonViewManager())
        viewManager.add(ScreenContainerViewManager())
        viewManager.add(ScreenViewManager())
        viewManager.add(ScreenStackViewManager())
        viewManager.add(ScreenStackHeaderConfigViewManager())
        viewManager.add(ScreenStackHeaderSubviewManager())
        viewManager.add(SearchBarManager())
        viewManager.add(LinearGradientManager())
        viewManager.add(RNCWebViewManager())
        viewManager.add(ReactDialogPickerManager())
        viewManager.add(ReactDropdownPickerManager())
        viewManager.add(LottieAnimationViewManager())

        return viewManager
    }
}
