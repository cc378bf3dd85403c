/*
 * Answers the React Native proxy's questions about local bundles: the resource config name, the
 * locally recorded version of a bundle, and whether a bundle has been initialised. The
 * one-argument version lookup reads BundleManager's local bundle. The Context overload reads the
 * JSON registry stored under local_bundle_map in shared preferences, and opens those preferences
 * first if BundleManager.prefs is still unset. Both existence checks pass through to
 * ReactBundleManager.bundleHasInit and return false for a null name.
 */
package com.lorvodex.xhsreactnative.spi

import android.content.Context
import app.reactnative.bundle.BundleManager
import webresource.BundleInfo
import app.webresource.BundleRegistry
import com.google.gson.Gson
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.xhsreactnative.resource.ReactBundleManager
import rnproxy.IAbsRnProxy

@Service(cache = 2)
class IAbsRnProxyImpl : IAbsRnProxy {
    override fun getConstantReactResourceConfig(): String {
        // This is the same name as the preferences file that the Context overload opens.
        return "react_resource_config"
    }

    override fun getLocalRnVersion(bundleName: String?): String? {
        return bundleName?.let { BundleManager.getLocalBundle(it) }?.version
    }

    override fun getLocalRnVersion(
        bundleName: String?,
        context: Context?
    ): String? {
        // This stays null, and so yields a null version, when the context is null, nothing is
        // stored, the name is absent or the JSON fails to parse.
        var bundleInfo: BundleInfo? = null

        if (context != null) {
            // 初始化本地 sp 缓存
            if (BundleManager.prefs == null) {
                BundleManager.prefs = context.getSharedPreferences(
                    "react_resource_config",
                    Context.MODE_PRIVATE
                )
            }

            val prefs = BundleManager.prefs
            val bundleJson = prefs?.getString(
                "local_bundle_map",
                null
            )
            if (bundleJson != null) {
                try {
                    val bundleRegistry = Gson()
                        .fromJson(
                            bundleJson, BundleRegistry::class.java
                        )
                    bundleInfo = bundleRegistry?.bundleMap?.get(bundleName)
                } catch (e: java.lang.Exception) {
                    bundleInfo = null
                }
            }
        }

        return bundleInfo?.version
    }

    override fun bundleHasInit(
        bundleName: String?,
        context: Context?
    ): Boolean {
        return bundleName != null && ReactBundleManager.bundleHasInit(bundleName, context)
    }

    override fun isBundleExistOnDisk(reactResourceType: String?): Boolean {
        // The resource type is checked as if it were a bundle name, without a Context.
        return reactResourceType != null && ReactBundleManager.bundleHasInit(reactResourceType, null)
    }
}
