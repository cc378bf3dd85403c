/*
 * Reads a bundle-map string from private shared preferences once and keeps it in AppGlobals. init
 * has to store the context first; otherwise the call returns an empty string and a later call
 * tries again.
 */
package com.lorvodex.xhsreactnative.util

import android.content.Context
import app.horizon.host.RnTag
import app.elvaro.AppGlobals
import com.lorvodex.spi.service.anno.Service

@Service(cache = 2)
class RnModelSimpleSpImpl : RnTag {

    override fun getBundleMap(): String {
        if (AppGlobals.cacheKey == null) {
            try {
                if (AppGlobals.prefs == null) {
                    try {
                        AppGlobals.prefs = AppGlobals.context?.getSharedPreferences(
                            "react_resource_simple_config",
                            Context.MODE_PRIVATE
                        )
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                // Once prefs exist, a missing entry yields the default, so the cache is filled and
                // later calls skip the read.
                AppGlobals.cacheKey = AppGlobals.prefs?.getString("local_bundle_map_simple", "")
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return AppGlobals.cacheKey ?: ""
    }

    override fun init(ctx: Context) {
        AppGlobals.context = ctx
    }
}
