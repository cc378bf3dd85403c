/*
 * Builds one local broadcast intent that describes the start or end of a bundle update. On the end
 * path it also reports the outcome to a result listener. All inputs come in through the
 * constructor and run reads them once. The intent goes out only when shouldBroadcast is set, but
 * the listener is called either way.
 */
package app.ui.share;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;
import app.webresource.ResultCode;

/** Broadcasts RN bundle update lifecycle events to LocalBroadcastManager. */
public final class BundleUpdateBroadcaster implements Runnable {

    /**
     * True selects the start event; false selects the end event, which uses result, redirect and
     * callback.
     */
    public final boolean isStart;
    public final String message;
    public final String bundleType;
    public final ResultCode result;
    public final String redirect;
    /**
     * Used only on the end path, where it must not be null.
     */
    public final ResultListener2 callback;
    public final boolean shouldBroadcast;
    public final Activity activity;

    public BundleUpdateBroadcaster(boolean isStart, String message, String bundleType, ResultCode result, String redirect, ResultListener2 callback, boolean shouldBroadcast, Activity activity) {
        this.isStart = isStart;
        this.message = message;
        this.bundleType = bundleType;
        this.result = result;
        this.redirect = redirect;
        this.callback = callback;
        this.shouldBroadcast = shouldBroadcast;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Receivers match on this action string.
        Intent reactBroadcast = new Intent("broadcast_rn_update_bundle");
        if (isStart) {
            reactBroadcast.putExtra("action", "start");
            reactBroadcast.putExtra("message", message);
            reactBroadcast.putExtra("bundleType", bundleType);
        } else {
            reactBroadcast.putExtra("action", "end");
            // Only SUCCESS yields true here, while the callback below reports success for every
            // code except FAIL, so any third code gives success=false together with a success
            // result.
            reactBroadcast.putExtra("success", result == ResultCode.SUCCESS);
            reactBroadcast.putExtra("bundleType", bundleType);
            reactBroadcast.putExtra("redirect", redirect);
            if (result != ResultCode.FAIL) {
                callback.onResult(NativeResult.Factory.success(null));
            } else {
                // Failure is reported with code -1 and no payload.
                callback.onResult(NativeResult.Factory.failure(-1, null));
            }
        }
        if (shouldBroadcast) {
            // The activity is the Context for the local broadcast manager, and on the end path the
            // callback has already run by this point.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(reactBroadcast);
        }
    }
}
