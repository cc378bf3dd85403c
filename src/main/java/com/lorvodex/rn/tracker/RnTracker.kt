package com.lorvodex.rn.tracker

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects one React Native load step (a bundle install or a preloaded request) and reports it as
 * an APM event. Trackers are kept per bundle name or request url until reported.
 */
class RnTracker {
    var status: String = ""
    var bundleName: String = ""
    var version: String = ""
    var duration: String = ""
    var result: String = ""
    var bundleType: String = ""
    var bundleVersion: String = ""
    var sessionId: String = ""
    var pageSessionId: String = ""
    var startTime: Long = 0L
    var url: String = ""
    var state: Int = 0

    fun report() {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_tracker"
        builder.putString("status", status)
        builder.putString("bundleName", bundleName)
        builder.putString("version", version)
        builder.putString("duration", duration)
        builder.putString("result", result)
        builder.putString("bundleType", bundleType)
        builder.putString("bundleVersion", bundleVersion)
        builder.putString("sessionId", sessionId)
        builder.putString("pageSessionId", pageSessionId)
        builder.putLong(startTime, "startTime")
        builder.putString("url", url)
        builder.putInt(state, "state")
        TrackerManager.tracker.trackEvent(builder)
        trackers.entries.removeAll { it.value === this }
    }

    companion object {
        @JvmStatic
        val trackers: MutableMap<String, RnTracker> = ConcurrentHashMap()
    }
}
