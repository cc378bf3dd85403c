/*
 * Settles the JavaScript promise of a bridged HTTP request from the request stream's outcome. The
 * caller creates the result map and shares it through the Ref holder. onResult fills that map and
 * resolves the promise with it whichever branch runs: when res.c() is true it puts "result" 0 and
 * the body, parsed as JSON, under "response"; otherwise it puts "result" -1 and the status from
 * res.a(), and shows res.d() as a toast. onError rejects with the error and logs the original
 * request data with its stack trace.
 */
package com.lorvodex.rn.bridge.react;

import android.util.Log;

import bridgecore.ReactMapConverter;

import app.horizon.result.NativeResult;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import kotlin.jvm.internal.Ref;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rntrack.BridgeTracker;

import rxobserver.ResultObserver;

import toast.ToastUtils;

public final class SendClientRequestObserver extends ResultObserver {

    public final Promise promise;
    public final XhsReactJSBridgeModule module;
    public final ReadableMap requestData;
    public final Ref.ObjectRef<WritableMap> holder;

    @Override
    public final void onResult(Object response) {
        try {
            retrofit2.w_2 res = (retrofit2.w_2) response;
            if (res.c()) {
                holder.element.putInt("result", 0);
                // The body text must parse as a JSON object; a JSONException or an IOException
                // from reading it goes to the catch below.
                WritableMap writableMap = ReactMapConverter.toWritableMap(new JSONObject(((ResponseBody) res.b).string()));
                holder.element.putMap("response", writableMap);
            }
            else {
                holder.element.putInt("result", -1);
                holder.element.putInt("status", res.a());
                ToastUtils.showText(res.d());
            }
            promise.resolve(holder.element);
            BridgeTracker.track("sendClientRequest", module.getBundleType(), false, true, null, null, null, false);
        } catch (Throwable t) {
            // onResult declares no checked exceptions, so sneakyThrow rethrows the original
            // throwable without wrapping it.
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void onError(Throwable e) {
        promise.reject(e);
        BridgeTracker.track("sendClientRequest", module.getBundleType(), false, false, requestData.toString(), Log.getStackTraceString(e), NativeResult.fromCode(-1), false);
    }

    public SendClientRequestObserver(Promise promise, XhsReactJSBridgeModule jsBridgeModule, ReadableMap requestData,
            Ref.ObjectRef<WritableMap> holder) {
        super();
        this.promise = promise;
        this.module = jsBridgeModule;
        this.requestData = requestData;
        this.holder = holder;
    }

    @Override
    public final void onComplete() {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
