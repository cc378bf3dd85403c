/*
 * Assembles the launch parameter Bundle for a React Native page at the given path. invoke copies
 * its arguments into a fresh Bundle and adds values from the default key-value store, debug flags,
 * the skin manager and the app container providers. It then takes a bundle name from the path to
 * look up per-bundle proxy settings and to check whether the main JS bundle is Hermes bytecode.
 * Walking the font map also starts loading fonts that are not loaded yet and queues a state report
 * for each font.
 */
package app.api

import android.app.Application
import android.os.Bundle
import app.bridge.util.DebugFlags
import app.discover.AppContainer
import app.firstscreen.RnFontStateTask
import app.font.FontLoader
import app.lookup.TaskExecutor
import app.elvaro.ReactFontLoader
import app.reactnative.bundle.BundleManager
import app.storage.KeyValueStore
import skin.SkinTheme
import theme.skin.SkinManager
import network.NetworkErrorMapper

class BundleParamsBuilder(application: Application) : (String?, Bundle?, Boolean, Boolean) -> Bundle {
    override fun invoke(path: String?, query: Bundle?, isSplit: Boolean, cacheStatus: Boolean): Bundle {
        val params = Bundle()
        params.putString("path", path)
        params.putBoolean("isRnSpilt", isSplit)
        params.putBoolean("buildInFontAvailable", FontLoader.isBuiltInFontAvailable())
        params.putBoolean("xhsRnImpressionHelp", KeyValueStore.getDefault().getBoolean("rn_impression_help", false))
        val appInfo = DebugFlags.appInfo
        var bundleName: String? = null
        val emptyName = ""
        val switchKey = (if (appInfo != null) "" else null) ?: ""
        params.putBoolean(switchKey, KeyValueStore.getDefault().getBoolean(switchKey, false))
        if (query != null) {
            params.putBundle("query", query)
        }
        val sessionProvider = AppContainer.getInstance().sessionHeaders
        val session = if (sessionProvider != null) {
            sessionProvider.getSessionId()
            ""
        } else {
            null
        }
        params.putString("session", session)
        // releaseStatus is the inverse of the debug flag, so it is true in non-debug builds.
        params.putBoolean("releaseStatus", !DebugFlags.isDebug())
        val userAgent = if (appInfo != null) {
            appInfo.getUserAgent()
            ""
        } else {
            null
        }
        params.putString("userAgent", userAgent)
        params.putString("baseUrl", KeyValueStore.getDefault().getString("rn_base_url", ""))
        // Start time as epoch milliseconds, written as decimal text.
        params.putString("startRunBusiness", System.currentTimeMillis().toString())
        params.putBoolean("cacheStatus", cacheStatus)
        val skinManager = SkinManager.getDefault()
        // A null skin manager, or any theme other than night, yields default.
        params.putString(
            "themeType",
            if (skinManager?.skinTheme == SkinTheme.SKIN_THEME_NIGHT) "dark" else "default"
        )
        val schemeProvider = AppContainer.getInstance().schemeProvider
        val appScheme = if (schemeProvider != null) {
            schemeProvider.getAppScheme()
            "sigma"
        } else {
            null
        }
        params.putString("appScheme", appScheme)
        if (path != null) {
            // The bundle name is the text before the first slash, so "mall/home" gives "mall"; a
            // path with no slash is used whole.
            bundleName = path.substringBefore("/")
        }
        // Without a path, isProxy and xhsRnImpressionHelp fall back to false and proxyKey to an
        // empty string.
        if (bundleName != null) {
            params.putBoolean("isProxy", NetworkErrorMapper.getBundleBooleanParam(bundleName, "isProxy"))
            params.putString("proxyKey", NetworkErrorMapper.getBundleProxyKey(bundleName))
            params.putBoolean("xhsRnImpressionHelp", NetworkErrorMapper.getBundleBooleanParam(bundleName, "xhsRnImpressionHelp"))
        } else {
            params.putBoolean("isProxy", false)
            params.putString("proxyKey", "")
            params.putBoolean("xhsRnImpressionHelp", false)
        }
        // hbc is true when the main JS bundle file for this bundle name ends in .hbc; a null name
        // is looked up with an empty string.
        val hbc = BundleManager.getMainJsBundlePath(bundleName ?: emptyName).endsWith(".hbc")
        params.putBoolean("hermes", true)
        params.putBoolean("hbc", hbc)
        // Pass each font's load state, download fonts not loaded yet and report their state outside debug builds.
        for ((fontKey, fontConfig) in BundleManager.loadFontMap()) {
            // A font with no cached result counts as not loaded, so a load is requested for it.
            val loaded = BundleManager.resultCache[fontKey] ?: false
            params.putBoolean(fontKey, loaded)
            if (!loaded) {
                // A font missing its url, name or type skips the rest of its iteration, so no
                // state report is queued for it either.
                val url = fontConfig.url ?: continue
                val name = fontConfig.name ?: continue
                val type = fontConfig.type ?: continue
                ReactFontLoader.loadReactFont(url, name, type)
            }
            // A missing state is reported as unstart.
            val state = fontConfig.state ?: "unstart"
            if (DebugFlags.isDebug()) {
                continue
            }
            // Each report goes to TaskExecutor as an RnFontStateTask carrying the bundle name,
            // font key, state and loaded flag.
            TaskExecutor.execute(RnFontStateTask(bundleName, fontKey, state, loaded))
        }
        params.putBoolean("hammerBridge", true)
        params.putBoolean("useGetPreResponse", true)
        return params
    }
}
