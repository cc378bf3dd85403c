package com.lorvodex.rn.bridge.react;

import android.util.Log;

import bridgestatus.BridgeResultCode;

import com.facebook.react.bridge.Promise;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import rntrack.ReactLogger;

/**
 * Settles the takeSnapshot promise. An empty URI means failure, and the exception may then be
 * null; Log.getStackTraceString returns "" for null.
 */
public final class TakeSnapshotCallback extends Lambda<Unit> implements Function2<String, Exception, Unit> {

    public final Promise promise;
    public final XhsReactJSBridgeModule module;

    @Override
    public final Unit invoke(String snapShotUri, Exception e) {
        if (snapShotUri.length() == 0) {
            promise.reject(new Exception("takeSnapshot fail"));
            ReactLogger.logBridgeCall("takeSnapshot", module.getBundleType(), false, false, null, Log.getStackTraceString(e),
                    BridgeResultCode.Companion.of(-1), false, 404);
        }
        else {
            promise.resolve(snapShotUri);
            ReactLogger.logBridgeCall("takeSnapshot", module.getBundleType(), false, false, null, null, null, false, 508);
        }
        return Unit.INSTANCE;
    }

    public TakeSnapshotCallback(Promise promise, XhsReactJSBridgeModule jsBridgeModule) {
        // The argument is the function arity: a URI and an exception.
        super(2);
        this.promise = promise;
        this.module = jsBridgeModule;
    }

}
