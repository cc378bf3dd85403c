/*
 * Reports the result of a font load back to JavaScript. When invoked with the outcome, it resolves
 * the stored promise with 0 on success, or rejects it with an exception whose message is "fail".
 * Either way it then logs a "loadFontFromFile" bridge call with the module's bundle type. Only the
 * failure log includes the file URI and font family, in the form "{fileUri=...,fontFamily=...}".
 */
package com.lorvodex.rn.bridge.react;

import app.horizon.result.NativeResult;

import com.facebook.react.bridge.Promise;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rntrack.BridgeTracker;

public final class LoadFontCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final Promise promise;
    public final XhsReactJSBridgeModule module;
    public final String fileUri;
    public final String fontFamily;

    @Override
    public final Unit invoke(Boolean isSuccess) {
        // isSuccess is auto-unboxed here, so a null outcome throws NullPointerException before
        // either branch runs.
        if (isSuccess) {
            promise.resolve(0);
            BridgeTracker.track("loadFontFromFile", module.getBundleType(), false, true, null, null, null, false);
        } else {
            promise.reject(new Exception("fail"));
            BridgeTracker.track("loadFontFromFile", module.getBundleType(), false, false, "{fileUri=" + fileUri + ",fontFamily=" + fontFamily + '}', "fail", NativeResult.fromCode(-1), false);
        }
        return Unit.INSTANCE;
    }

    public LoadFontCallback(Promise promise, XhsReactJSBridgeModule jsBridgeModule, String fileUri, String fontFamily) {
        super(1);
        this.promise = promise;
        this.module = jsBridgeModule;
        this.fileUri = fileUri;
        this.fontFamily = fontFamily;
    }

}
