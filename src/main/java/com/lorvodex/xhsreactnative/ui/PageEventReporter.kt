package com.lorvodex.xhsreactnative.ui

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager

/**
 * Reports how long one stage of opening a React Native page took, with the bundle it ran.
 */
object PageEventReporter {
    @JvmStatic
    fun reportDuration(duration: Long, stage: String, bundleType: String?, bundleVersion: String?) {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_page_stage_duration"
        builder.putString("stage", stage)
        builder.putLong(duration, "duration")
        builder.putString("bundleType", bundleType ?: "")
        builder.putString("bundleVersion", bundleVersion ?: "")
        TrackerManager.tracker.trackEvent(builder)
    }
}
