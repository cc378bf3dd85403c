package rntrack

import app.firstscreen.ReactModuleTrack

/**
 * Tracks one hot update of the React Native bundles: its start, then each stage (simple_get,
 * download, hot_update) per bundle, through [ReactModuleTrack]'s bundle events.
 */
object HotUpdateTracker {

    enum class ErrorType {
        CHECK_ERROR,
        DOWNLOAD_ERROR,
        UNZIP_ERROR,
        MD5_ERROR,
    }

    @JvmStatic
    var startTime: Long = 0

    @JvmStatic
    var source: String = ""

    @JvmStatic
    var isForce: Boolean = false

    @JvmStatic
    fun trackStart(source: String) {
        ReactModuleTrack.trackBundleEvent("hot_update_start", source, 0, true, "isForce = $isForce")
    }

    @JvmStatic
    fun trackStageSucceed(stage: String, bundleType: String?, duration: Long) {
        ReactModuleTrack.trackBundleEvent(stage, bundleType, duration, true, "source = $source")
    }

    @JvmStatic
    fun trackStageFailed(stage: String, bundleType: String?, duration: Long, isForce: Boolean, reason: String?) {
        ReactModuleTrack.trackBundleEvent(stage, bundleType, duration, false, "source = $source, isForce = $isForce, $reason")
    }
}
