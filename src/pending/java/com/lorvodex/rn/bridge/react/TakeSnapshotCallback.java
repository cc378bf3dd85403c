/*
 * Settles the promise of a snapshot request. An empty URI counts as failure: it rejects with
 * "takeSnapshot fail" and logs the exception's stack trace. Any other URI resolves the promise
 * with that URI. Both branches log a "takeSnapshot" bridge call with the module's bundle type.
 */
package com.lorvodex.rn.bridge.react;

import android.util.Log;

import app.horizon.result.NativeResult;

import com.facebook.react.bridge.Promise;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import rntrack.BridgeTracker;

public final class TakeSnapshotCallback extends Lambda<Unit> implements Function2<String, Exception, Unit> {

    public final Promise promise;
    public final XhsReactJSBridgeModule module;

    @Override
    public final Unit invoke(String snapShotUri, Exception e) {
        // Failure is judged by the URI alone. The module passes "" and null when it cannot take a
        // snapshot, and Log.getStackTraceString turns a null exception into an empty string.
        if (snapShotUri.length() == 0) {
            promise.reject(new Exception("takeSnapshot fail"));
            BridgeTracker.track("takeSnapshot", module.getBundleType(), false, false, null, Log.getStackTraceString(e), NativeResult.fromCode(-1), false);
        }
        else {
            promise.resolve(snapShotUri);
            BridgeTracker.track("takeSnapshot", module.getBundleType(), false, true, null, null, null, false);
        }
        return Unit.INSTANCE;
    }

    public TakeSnapshotCallback(Promise promise, XhsReactJSBridgeModule jsBridgeModule) {
        super(2);
        this.promise = promise;
        this.module = jsBridgeModule;
    }

}
