package com.lorvodex.android.xhscomm.router.page

import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import app.log.AppLog

/**
 * Builds a Page through a supplied PageInstanceCreator from a URI, string params and extras.
 * Extras overwrite same-named params as strings; null keys, null values and IBinders are skipped.
 * The page then gets the raw URI, all extras and any def_target_id.
 */
object PageCreator {
    private const val tag = "PageCreator"

    fun create(rawUri: Uri, params: kotlin.collections.HashMap<kotlin.String, kotlin.String>, extras: Bundle?, pageClass: Class<out Page>, pageCreator: PageInstanceCreator?): Page? {
        if (extras != null) {
            for (key in extras.keySet() ?: emptySet()) {
                if (key != null) {
                    val value = extras[key] ?: continue
                    // Binders are left out of params but still reach page.extra through putAll.
                    if (value !is IBinder) {
                        params[key] = value.toString()
                    }
                }
            }
        }
        // With no creator, or when it yields no page, the result is null.
        val page = pageCreator?.toPage(params, pageClass) ?: return null
        page.rawUri = rawUri.toString()

        if (extras != null) {
            page.extra!!.putAll(extras)
        }

        if (params.containsKey("def_target_id")) {
            val defTargetId = (params["def_target_id"] ?: "")
            AppLog.logDebug(tag, "def_target_id: $defTargetId")
            page.targetId = defTargetId
        }
        return page
    }
}
