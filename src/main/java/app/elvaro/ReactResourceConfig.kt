/*
 * Stores React resource settings as strings in the "react_resource_config" SharedPreferences,
 * including the local bundle map and the font map JSON. Writing a null bundle map also clears
 * AppGlobals.cacheKey and the "local_bundle_map_simple" entry in a second preferences file.
 * saveLocalBundleMap also updates BundleManager.cachedBundleMap before writing. Calls before an
 * application exists do nothing: writes are skipped and reads return null.
 */
package app.elvaro

import android.content.Context
import android.content.SharedPreferences
import app.api.AppState
import app.discover.AppContainer
import app.discover.BuildType
import app.reactnative.bundle.BundleManager
import app.webresource.BundleRegistry
import webresource.BundleInfo

object ReactResourceConfig {

    const val KEY_BUNDLE_MAP = "local_bundle_map"
    const val KEY_FONT_MAP = "local_font_map"

    /**
     * Mode 0 is MODE_PRIVATE. The value is null when no application is set yet.
     */
    val configPrefs: SharedPreferences? =
        AppState.application?.getSharedPreferences("react_resource_config", Context.MODE_PRIVATE)

    /**
     * This runs the first time the object is accessed, so in a non-release build that happens
     * before an application is set the first use throws.
     */
    init {
        // Without a context only release builds may go on
        if (configPrefs == null) {
            if (AppContainer.getInstance().loadCallback?.buildType() != BuildType.RELEASE.type) {
                throw Exception("请先调用 XhsReactApplication.onCreate(application,reactConfig,isDebug)")
            }
        }
    }

    /**
     * value only replaces BundleManager.cachedBundleMap when it is a Map; otherwise the cache is
     * set to null. str is the serialized form that is saved.
     */
    fun saveLocalBundleMap(value: BundleRegistry, str: String?) {
        if (KEY_BUNDLE_MAP == "local_bundle_map") {
            val registry: Any = value
            if (registry is Map<*, *>) {
                BundleManager.cachedBundleMap = registry as Map<String, BundleInfo>
            } else {
                BundleManager.cachedBundleMap = null
            }
        }
        configPrefs?.edit()?.putString(KEY_BUNDLE_MAP, str)?.apply()
        // A null map clears the in-memory cache key and the simple-config copy. The second
        // preferences file is opened lazily from AppGlobals.context if it is not open yet.
        if (str == null && KEY_BUNDLE_MAP == "local_bundle_map") {
            try {
                AppGlobals.cacheKey = null
                if (AppGlobals.prefs == null) {
                    AppGlobals.prefs = try {
                        val application = AppGlobals.context
                        application?.getSharedPreferences("react_resource_simple_config", Context.MODE_PRIVATE)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        null
                    }
                }
                AppGlobals.prefs?.edit()?.putString("local_bundle_map_simple", null)?.apply()
            } catch (th2: Throwable) {
                th2.printStackTrace()
            }
        }
    }

    @JvmStatic fun putConfig(name: String, value: String?) {
        configPrefs?.edit()?.putString(name, value)?.apply()
        // Only clearing the bundle-map key this way also clears the simple copy; other keys are
        // written directly.
        if (value == null && KEY_BUNDLE_MAP == name) {
            try {
                AppGlobals.cacheKey = null
                if (AppGlobals.prefs == null) {
                    AppGlobals.prefs = try {
                        val application = AppGlobals.context
                        application?.getSharedPreferences("react_resource_simple_config", Context.MODE_PRIVATE)
                    } catch (th: Throwable) {
                        th.printStackTrace()
                        null
                    }
                }
                AppGlobals.prefs?.edit()?.putString("local_bundle_map_simple", null)?.apply()
            } catch (th2: Throwable) {
                th2.printStackTrace()
            }
        }
    }

    /**
     * value is the default for a missing key. If there are no preferences the result is null
     * whatever default is given.
     */
    fun getConfig(name: String, value: String?): String? {
        return configPrefs?.getString(name, value)
    }
}
