/*
 * Builds and configures the React Native instance manager, loads further business bundles into a
 * running Catalyst instance, and reports how long each script took to load.
 * createReactInstanceManager copies remote config flags into ReactFeatureFlagsFork, registers a
 * FileBundleLoader and a package list with the builder, and returns null when the bundle is
 * missing or the build fails. Both FileBundleLoader and loadBusinessBundle set currentBundlePath
 * during a load and pass their timing to trackLoadScriptTime, which skips reporting on debug
 * builds. checkJsChunkPrefetch sets up the JS chunk prefetch cache once, taking its size and
 * expiry from config.
 */
package app.react

import com.facebook.react.infra.ReactForkStatics
import com.facebook.react.bridge.setImageCallerContext
import android.util.Log
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.common.LifecycleState
import com.facebook.react.config.ReactFeatureFlagsFork
import com.facebook.react.shell.MainReactPackage
import com.google.gson.reflect.TypeToken
import com.horcrux.svg.SvgPackage
import com.bellanor.google.protobuf.u_2
import com.lorvodex.prefetch.external.XyJSChunkPrefetchApi
import com.lorvodex.utils.XYUtilsCenter
import app.logzip.LogFileZip
import app.log.AppLog
import app.log.LogBusiness
import app.config5.ConfigHolder
import app.device.DeviceType
import device.NamedContent
import app.discover.AppContainer
import app.discover.BuildType
import app.discover.view.OverlayPackage
import app.firstscreen.LoadPageCostReporter
import app.firstscreen.ReactActivityTracker
import app.diagnostics.JSBridgePackage
import app.lookup.TaskExecutor
import app.reactnative2.XhsTurboPackage
import app.routemapdebug.RouteMapPackage
import app.toolkits.view.ToolkitPackage
import app.util.math.SafeAreaPackage
import io.sentry.common.info.DefaultCustomException
import java.io.File
import java.lang.ref.WeakReference
import zalbebex.AppZalbebexPackage
import reactnative.EvviNiaShotPackage
import reactnative.packages.ReactVideoScrollPackage
import androidx.activity.LogHelper
import moduledetect.ModuleDetector
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import plugin.PluginPackage
import nativemodule.NativeModulePackage
import com.imagepicker.ImagePickerPackage

object ReactInstanceUtil {

    /**
     * Returns the second-to-last path segment, which is the name of the bundle file's parent
     * directory. For example, "/data/rn/home/index.bundle" splits into [..., "home",
     * "index.bundle"] and gives "home". A path with no separator yields a single segment, so the
     * index is -1 and the lookup throws; the error is logged and null is returned.
     */
    fun getBundleTypeFromPath(bundlePath: String?): String? {
        try {
            if (bundlePath != null) {
                val codePackages: List<String> = bundlePath.split(File.separator)
                return codePackages.get(codePackages.size - 2)
            }
        } catch (e: Exception) {
            AppLog.logError("ReactInstanceUtil", "getBundleTypeFromFilePath", e)
        }
        return null
    }

    /**
     * Read by loadBusinessBundle for the image caller context and for route tracking; volatile so
     * that writes from other threads are seen.
     */
    @Volatile
    var bundleType = ""

    /**
     * Holds the file path when set by FileBundleLoader, but the bundle id when set by
     * loadBusinessBundle.
     */
    @Volatile
    var currentBundlePath: String = ""

    /**
     * Returns null when devMode is off and bundlePath is not an existing regular file, or when the
     * builder throws. The callback is wrapped in a WeakReference, so the caller must keep it
     * reachable or it will not run after the load.
     */
    fun createReactInstanceManager(
        devMode: Boolean,
        bundlePath: String,
        callback: () -> Unit = EmptyAction,
        skipLoad: Boolean? = false
    ): ReactInstanceManager? {
        var reactInstanceManager: ReactInstanceManager? = null
        val callbackRef = WeakReference(callback)

        if (devMode || File(bundlePath).let { it.exists() && it.isFile }) {
            // The config default is false, and the cast assumes the lookup returns a Boolean for
            // this type.
            ReactFeatureFlagsFork.fixRNWindowHeightWidthReverse = ConfigHolder.instance.getValueNotNullByType(
                false, "rn_height_width_reverse",
                BooleanTypeToken().type
            ) as Boolean
            ReactFeatureFlagsFork.enableModuleDetect = ModuleDetector.isEnabled()

            val isPhone = DeviceType.type == "phone"
            val isFolderDevice = DeviceType.isTabletType()
            val fixRNWindowHeightWidthReverse = ReactFeatureFlagsFork.fixRNWindowHeightWidthReverse
            LogHelper.appendAndLog(
                StringBuilder("is phone: ").append(isPhone).append(", is folder device: ").append(isFolderDevice)
                    .append(", fixRNWindowHeightWidthReverse: "),
                fixRNWindowHeightWidthReverse, "ReactInstanceUtil"
            )

            // Vertical layout is forced only on phones that are not tablet types; on other devices
            // the static flag is left as it is.
            if (isPhone && !isFolderDevice) {
                ReactForkStatics.shouldForceVertical = true
            }

            val bundleLoader = FileBundleLoader(skipLoad, bundlePath, callbackRef)
            try {
                // Packages from AppContainer come first, or none if that list is null, followed by
                // the fixed list. ToolkitPackage and NativeModulePackage are each added twice with
                // different arguments.
                val builder = ReactInstanceManager.builder()
                    .setApplication(XYUtilsCenter.getApplication())
                    .setJSBundleLoader(bundleLoader)
                    .setJSMainModulePath("src/index")
                    .addPackages((AppContainer.getInstance().packages ?: emptyList()).plus(listOf(
                        MainReactPackage(u_2.a?.config),
                        XhsTurboPackage(),
                        JSBridgePackage(),
                        SafeAreaPackage(),
                        PluginPackage(),
                        NativeModulePackage(0),
                        OverlayPackage(),
                        ToolkitPackage(0),
                        ToolkitPackage(1),
                        NativeModulePackage(1),
                        ImagePickerPackage(),
                        RouteMapPackage(),
                        SvgPackage(),
                        EvviNiaShotPackage(),
                        ReactVideoScrollPackage(1),
                    )))
                // Both packages are kept in locals so the built manager can be handed back to them
                // after build().
                val zalbebexPackage = AppZalbebexPackage()
                builder.addPackage(zalbebexPackage)
                val rendererContext = FabricModulePackage()
                val executorFactory = HermesExecutorFactory().apply { setEnableDebugger(false) }
                builder.setJSIModulesPackage(rendererContext)
                    .setUseDeveloperSupport(devMode)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .setJavaScriptExecutorFactory(executorFactory)
                // The manager can only be assigned after build returns, because it does not exist
                // yet while the packages are being registered.
                reactInstanceManager = builder.build().apply {
                    rendererContext.reactInstanceManager = this
                    zalbebexPackage.reactInstanceManager = this
                }
            } catch (e: Exception) {
                AppLog.logError(
                    LogBusiness.RN_LOG, "RNStartLink_ReactInstanceUtil",
                    "react instance util build ReactInstanceManager exception", e
                )
            }
        }
        return reactInstanceManager
    }

    /**
     * Returns at once if the prefetch API is already initialised. The defaults are 50 MiB of total
     * space (52,428,800 bytes) and an expiry gap of 3 days (259,200,000 ms). Failures are printed
     * and otherwise ignored.
     */
    fun checkJsChunkPrefetch() {
        try {
            if (XyJSChunkPrefetchApi.hasInit()) return
            val totalSpace = ConfigHolder.instance.getValueNotNullByType(
                1024L * 1024 * 50,
                "rn_js_chunk_total_space",
                object : TypeToken<Long>() {}.type
            )
            val expireGapTime = ConfigHolder.instance.getValueNotNullByType(
                3L * 24 * 60 * 60 * 1000,
                "rn_js_chunk_expire_gap_time",
                object : TypeToken<Long>() {}.type
            )
            // The cache lives in the rn_js_chunk folder under the app's cache directory.
            XyJSChunkPrefetchApi.init(File(XYUtilsCenter.getApplication().cacheDir, "rn_js_chunk"), totalSpace as Long, expireGapTime as Long)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Returns true only when the file exists, is non-empty and loads without throwing. A missing
     * file or an exception is reported through ReactActivityTracker and returns false.
     */
    fun loadBusinessBundle(catalystInstance: CatalystInstance, bundlePath: String, bundleId: String, devMode: Boolean): Boolean {
        val file = File(bundlePath)
        try {
            if (file.exists() && file.isFile) {
                currentBundlePath = bundleId
                val version = u_2.a?.bundleManagerProvider?.invoke()?.getLocalBundleVersion(bundleId)
                // Tags image requests with "bundleId|version|bundleType"; version may be null when
                // no bundle manager is available.
                catalystInstance.setImageCallerContext(NamedContent(AppContainer.getInstance().loadCallback?.contextName(), "$bundleId|$version|$bundleType"))
                val startTime = System.currentTimeMillis()
                val fileSize = LogFileZip.calculateSize(File(bundlePath))
                if (fileSize <= 0) {
                    throw DefaultCustomException("loadBusinessBundle: $bundlePath; size: $fileSize; failed")
                }
                // Unlike FileBundleLoader, this path passes devMode through as the load flag.
                catalystInstance.loadScriptFromFile(bundlePath, bundlePath, devMode)
                trackLoadScriptTime(System.currentTimeMillis() - startTime, bundleId)
                // Cleared here after a successful load; the failure paths return without changing
                // it.
                currentBundlePath = ""
                return true
            } else {
                ReactActivityTracker.trackRoute("load_bundle", "bundle not exists", bundleId, bundleType, bundlePath)
            }
        } catch (e: Exception) {
            ReactActivityTracker.trackRoute(
                "load_bundle", "bundle load error",
                bundleId,
                bundleType,
                Log.getStackTraceString(e)
            )
        }
        return false
    }

    fun trackLoadScriptTime(loadScriptTime: Long, bundleId: String) {
        try {
            val version = u_2.a?.bundleManagerProvider?.invoke()?.getLocalBundleVersion(bundleId)
            // Reports are queued on TaskExecutor unless the build type is debug. A null
            // loadCallback does not equal the debug type, so it still reports.
            if (AppContainer.getInstance().loadCallback?.buildType() != BuildType.DEBUG.type) {
                TaskExecutor.execute(LoadPageCostReporter(bundleId, version, "load_script", loadScriptTime))
            }
        } catch (e: Exception) {
            AppLog.logError("ReactInstanceUtil", "trackLoadScriptTime", e)
        }
    }
}
