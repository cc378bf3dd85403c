/*
 * Forwards calls of the React Native bridge methods and prefetch outcomes to ReactModuleTrack,
 * reducing an error result to its message on the way.
 */
package rntrack

import app.firstscreen.ReactModuleTrack
import app.horizon.result.NativeResult

/**
 * Reports the calls of the React Native bridge modules' methods through [ReactModuleTrack].
 */
object BridgeTracker {

    @JvmStatic
    fun track(
        methodName: String,
        bundleType: String?,
        isAsync: Boolean = false,
        isSuccess: Boolean = true,
        params: String? = null,
        errorMessage: String? = null,
        errorResult: NativeResult? = null,
        isTrackMethod: Boolean = false
    ) {
        // Only errorResult's message is passed on, and a null errorResult sends null.
        ReactModuleTrack.trackBridge(
            methodName, bundleType, isAsync, isSuccess, params, errorMessage, errorResult?.message, isTrackMethod
        )
    }

    @JvmStatic
    fun trackPrefetch(
        bundleType: String?,
        success: Boolean,
        errorMessage: String?,
        beforeReplaceQuery: String?,
        afterReplaceQuery: String?,
        matchRule: String?
    ) {
        // The query before and after replacement and the matched rule pass through unchanged.
        ReactModuleTrack.trackPrerequest(bundleType, success, errorMessage, beforeReplaceQuery, afterReplaceQuery, matchRule)
    }
}
