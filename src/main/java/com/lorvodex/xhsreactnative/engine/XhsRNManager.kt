/*
 * Handles engine caching requests by first making sure the React Native runtime is initialized,
 * then reusing an idle instance or preloading a new one through XhsRNInstanceManager within its
 * warmup limits. prepareRnEngineByRawUrl maps the first path segment of a URL to a bundle type and
 * preloads it directly. cacheEngine takes an explicit bundle type and reports each preload attempt
 * as a tracking event. Both catch exceptions, print them, and carry on.
 */
package com.lorvodex.xhsreactnative.engine

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import com.lorvodex.xhsreactnative.ui.XhsReactActivity
import app.horizon.host.EngineCache
import app.horizon.host.ReactNativeManager
import device.RnCacheConfig
import app.rn.engine.WarmUpConfig

@Service(cache = 2)
object XhsRNManager : EngineCache {
    /**
     * Passes a null context, so the tracked start page comes from pageFrom, or is empty when
     * pageFrom is null or empty.
     */
    fun cacheEngine(pageFrom: String?, bundleType: String): Boolean {
        return cacheEngine(null, bundleType, pageFrom)
    }

    fun prepareRnEngineByRawUrl(rawUrl: String) {
        try {
            // Example: a path of /foo/page becomes foo/page and yields linkURL foo, while a path
            // of /foo has no further slash, so linkURL stays null and an empty string is passed
            // on.
            var path = Uri.parse(rawUrl).path
            var linkURL: String? = null
            if (path != null) {
                if (path.indexOf("/") == 0) path = path.substring(1)
                if (path.contains("/")) linkURL = path.substring(0, path.indexOf("/"))
            }
            val bundle2 = RnCacheConfig.interceptRnType(linkURL.orEmpty())
            // Preloads only when the mapped bundle is non-empty and has already been initialized.
            if (bundle2.length > 0 && ReactBundleManager.bundleHasInit(bundle2, null)) XhsRNInstanceManager.preloadInstance(bundle2, false, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun cacheEngine(context: Context?, bundleType: String, pageFrom: String?): Boolean {
        try {
            val reactNativeManager = ServiceLoader.with(ReactNativeManager::class.java).service
                ?: return false
            // While init is in progress no engine can be prepared, so the request returns false
            // instead of waiting.
            if (reactNativeManager.isInInitIng()) return false
            if (!reactNativeManager.isInit()) XYUtilsCenter.getAppContext()?.let { appContext ->
                reactNativeManager.initRn(appContext, Bundle())
                reactNativeManager.reInitRnOkhttpClient(appContext)
            }
            // An idle instance is marked cacheable and loaded, and this path returns true without
            // sending a tracking event.
            XhsRNInstanceManager.searchIdleInstance(bundleType)?.let {
                it.cacheable = true
                it.load()
                return true
            }
            if (!XhsRNInstanceManager.canWarmupInstance()) return false
            val createInstance = when {
                // With no business preload yet, the new instance is marked cacheable. Bundles in
                // multiPreloadBundles may add a further preload, and any other bundle first evicts
                // the earliest business preload to make room; only the first branch sets
                // cacheable.
                XhsRNInstanceManager.getBusinessPreloadInstanceCount() < 1 ->
                    XhsRNInstanceManager.preloadInstance(bundleType, false, null)?.also { it.cacheable = true }

                else -> if (WarmUpConfig.multiPreloadBundles.contains(bundleType)) {
                    XhsRNInstanceManager.preloadInstance(bundleType, false, null)
                } else {
                    XhsRNInstanceManager.destroyFirstBusinessPreloadInstance()
                    XhsRNInstanceManager.preloadInstance(bundleType, false, null)
                }
            }
            // The start page comes from the activity's matched path, else pageFrom, else the context
            // class name, else "".
            trackCacheEngine(
                bundleName = bundleType,
                startPage = if (context is XhsReactActivity)
                    context.getMatchedPath()
                else if (pageFrom.isNullOrEmpty()) (context?.javaClass?.name ?: "")
                else pageFrom,
                success = createInstance != null
            )
            return createInstance != null
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Sends one event with value 1.0, result 1 on success or 0 on failure, plus the bundle name
     * and start page.
     */
    private fun trackCacheEngine(bundleName: String, startPage: String?, success: Boolean) {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "infra_bundle_preload_relation"
        builder.setValue(1.0)
        builder.addParam("bundle_name", bundleName)
        builder.addParam("preload_from_page", startPage)
        builder.setResult(if (success) 1 else 0, "success")
        TrackerManager.defaultTracker.track(builder)
    }
}
