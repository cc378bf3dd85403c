/*
 * Builds two APM events for one prefetched request, looked up by url in the shared trackers map.
 * trackOutcome sends the result and keeps the entry, so it can run before trackEnd. trackEnd sends
 * the duration and removes the entry.
 */
package com.lorvodex.rn.tracker

import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Collects the monitoring data of one prefetched React Native request (kept per request url):
 * trackOutcome reports its result, trackEnd reports its timing and drops it.
 */
class RnTrackerInfo {
    var routeMatchRule: String = ""
    var matchedPath: String = ""
    var url: String = ""
    var startTime: Long = 0L
    var endTime: Long = 0L
    var statusCode: Int = 0
    var resultType: Int = 0
    var errorMessage: String = ""

    fun trackOutcome() {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_prefetch_outcome"
        builder.putString("routeMatchRule", routeMatchRule)
        builder.putString("matchedPath", matchedPath)
        builder.putString("url", url)
        builder.putInt(statusCode, "statusCode")
        builder.putInt(resultType, "resultType")
        builder.putString("errorMessage", errorMessage)
        TrackerManager.tracker.trackEvent(builder)
    }

    fun trackEnd() {
        val builder = TrackerEventDetail.Builder()
        builder.eventName = "rn_prefetch_end"
        builder.putString("url", url)
        // The duration is endTime minus startTime. For example, 1500 - 1200 gives 300. If endTime
        // is left at 0, the value is negative.
        builder.putLong(endTime - startTime, "duration")
        TrackerManager.tracker.trackEvent(builder)
        // This compares by identity, not equality, so every key mapped to this exact instance is
        // removed.
        trackers.entries.removeAll { it.value === this }
    }

    companion object {
        @JvmStatic
        val trackers: MutableMap<String, RnTrackerInfo> = ConcurrentHashMap()
    }
}
