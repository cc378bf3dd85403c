/*
 * Holds every argument of a location request and, when invoked as a Kotlin Function0, either
 * continues the request by asking for the device location switch or ends it as denied. The boolean
 * flag chooses the branch. The other fields are read only on the continuing branch, except
 * requestId, which both branches use.
 */
package app.download5;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContinueRequestAction implements Function0 {

    public final boolean continueRequestGpsPermission;
    public final DownloadPool requestId;
    public final Context context;
    public final LocationScene scene;
    public final Function1 onDataReady;
    public final LifecycleOwner lifecycleOwner;
    public final Function0 onGranted;
    public final Function0 onDenied;

    /**
     * The callback and onRejected arguments are stored as onGranted and onDenied.
     */
    public ContinueRequestAction(Context context, LifecycleOwner owner, LocationScene scene, DownloadPool requestId, Function0 callback, Function0 onRejected, Function1 onDataReady, boolean continueRequestGpsPermission) {
        this.continueRequestGpsPermission = continueRequestGpsPermission;
        this.requestId = requestId;
        this.context = context;
        this.scene = scene;
        this.onDataReady = onDataReady;
        this.lifecycleOwner = owner;
        this.onGranted = callback;
        this.onDenied = onRejected;
    }

    @Override
    public final Object invoke() {
        boolean continueRequestGpsPermission = this.continueRequestGpsPermission;
        DownloadPool requestId = this.requestId;
        Context context = this.context;
        LocationScene scene = this.scene;
        Function1 onDataReady = this.onDataReady;
        LifecycleOwner owner = this.lifecycleOwner;
        Function0 onGranted = this.onGranted;
        Function0 onDenied = this.onDenied;

        if (continueRequestGpsPermission) {
            // The flag is forwarded as well, and on this branch it is always true.
            LocationPermissionHelper.requestLocationChecked(context, owner, scene, requestId, onGranted, onDenied, onDataReady, continueRequestGpsPermission);
        } else {
            AppLog.logDebug("LocationPermissionHelper", "continueRequested(): continueRequestGpsPermission=false，不接着申请定位开关");
            // Ending here records the final result as DENIED_GPS without showing anything, so
            // neither onGranted nor onDenied runs.
            LocationPermTracker.reportFinalResult(requestId, PermissionResult.DENIED_GPS);
        }
        return Unit.INSTANCE;
    }
}
