package com.lorvodex.android.apm_core

/**
 * The APM tracker that TrackerManager holds, under the names some callers read it by.
 */
object ApmTracker {
    @JvmField
    val instance: BaseTracker = TrackerManager.defaultTracker

    @JvmField
    val sharedTracker: BaseTracker = TrackerManager.defaultTracker
}
