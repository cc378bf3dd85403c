/*
 * Adapts a boolean font-load outcome into the JavaScript promise and a tracking record. True
 * resolves with 0. False rejects with a generic "fail" exception and tracks the file URI and font
 * family as the call's parameters.
 */
package com.lorvodex.rn.bridge.react

import app.horizon.result.NativeResult
import com.facebook.react.bridge.Promise
import rntrack.BridgeTracker

internal class LoadFontFromFileCallback(
    private val promise: Promise,
    private val module: XhsReactJSBridgeModule,
    private val fileUri: String?,
    private val fontFamily: String?
) : (Boolean) -> Unit {

    /**
     * The promise is settled before any tracking call runs, so the JavaScript side already has its
     * answer when BridgeTracker is invoked.
     */
    override fun invoke(success: Boolean) {
        if (success) {
            promise.resolve(0)
            BridgeTracker.track(
                methodName = "loadFontFromFile",
                bundleType = module.getBundleType()
            )
        } else {
            promise.reject(Exception("fail"))
            BridgeTracker.track(
                methodName = "loadFontFromFile",
                bundleType = module.getBundleType(),
                isSuccess = false,
                params = "{fileUri=$fileUri,fontFamily=$fontFamily}",
                errorMessage = "fail",
                errorResult = NativeResult.fromCode(-1)
            )
        }
    }
}
