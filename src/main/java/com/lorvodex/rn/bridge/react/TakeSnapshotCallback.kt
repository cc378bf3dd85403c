/*
 * Settles the promise for takeSnapshot. A non-empty string is resolved as the snapshot result. An
 * empty string rejects and tracks the failure with the stack trace of the accompanying exception;
 * takeSnapshot also passes an empty string when there is no activity or UI manager.
 */
package com.lorvodex.rn.bridge.react

import android.util.Log
import app.horizon.result.NativeResult
import com.facebook.react.bridge.Promise
import rntrack.BridgeTracker

internal class TakeSnapshotCallback(
    private val promise: Promise,
    private val module: XhsReactJSBridgeModule
) : (String, Exception?) -> Unit {

    override fun invoke(s: String, e1: Exception?) {
        // Emptiness of s, not the presence of e1, decides failure; e1 may be null and only feeds
        // the tracked error message.
        if (s.isEmpty()) {
            promise.reject(Exception("takeSnapshot fail"))
            BridgeTracker.track(
                methodName = "takeSnapshot",
                bundleType = module.getBundleType(),
                isSuccess = false,
                errorMessage = Log.getStackTraceString(e1),
                errorResult = NativeResult.fromCode(-1)
            )
        } else {
            promise.resolve(s)
            BridgeTracker.track(
                methodName = "takeSnapshot",
                bundleType = module.getBundleType()
            )
        }
    }
}
