package com.lorvodex.rn.tracker

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/**
 * The record of one JSI native require of a React Native chunk: which bundle and page asked, how
 * long it took, and why it failed. Reported as "rn_jsi_native_require_monitor", as the JSI bridge
 * monitor reports its calls; unset fields report as "".
 */
class ExternalSettlementWaiter {
    var bundleType: String = ""
    var bundlePath: String = ""
    var bundleMd5: String = ""
    var pageId: String = ""
    var costTime: String = ""
    var isSuccess: String = ""
    var errorMsg: String = ""

    fun report() {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_jsi_native_require_monitor"
        builder.put("bundle_type", bundleType)
        builder.put("bundle_path", bundlePath)
        builder.put("bundle_md5", bundleMd5)
        builder.put("page_id", pageId)
        builder.put("cost_time", costTime)
        builder.put("is_success", isSuccess)
        builder.put("error_msg", errorMsg)
        TrackerManager.tracker.trackEvent(builder)
    }
}
