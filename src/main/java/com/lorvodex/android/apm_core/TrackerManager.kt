package com.lorvodex.android.apm_core

/**
 * Holds the app's one APM tracker (under each name its callers read it by) and tracks through it.
 */
class TrackerManager {
    companion object {
        @JvmField
        val defaultTracker: BaseTracker = object : BaseTracker() {}

        @JvmField
        val tracker: BaseTracker = defaultTracker

        @JvmField
        val instance: BaseTracker = defaultTracker

        @JvmField
        val baseTracker: BaseTracker = defaultTracker

        @JvmStatic
        fun getTracker(): BaseTracker = defaultTracker

        @JvmStatic
        fun track(builder: TrackerEventDetail.Builder) = defaultTracker.trackEvent(builder)

        @JvmStatic
        fun report(builder: TrackerEventDetail.Builder) = defaultTracker.trackEvent(builder)
    }
}
