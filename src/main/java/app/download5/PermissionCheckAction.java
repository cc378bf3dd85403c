/*
 * Runs after a system permission request returns and decides how the location request continues by
 * checking the actual permission state rather than relying on the callback. A missing permission
 * goes to the shared denied handling. A held permission with location services off goes to
 * continueAction. Otherwise the request succeeds.
 */
package app.download5;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;

import settings.SystemSettings;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionCheckAction implements Function0 {

    public final Context context;
    public final DownloadPool requestId;
    public final LocationScene scene;
    public final Function1 onDataReady;

    public final Function0 settingsCallback;
    public final LifecycleOwner owner;
    public final Function0 rejectCallback;

    public final Function0 continueAction;

    /**
     * The constructor takes a LocationAction and a ContinueRequestAction but stores them in wider
     * Function0 fields.
     */
    public PermissionCheckAction(Context context, LifecycleOwner owner, LocationScene scene, DownloadPool requestId, LocationAction settingsCallback, Function0 rejectCallback, ContinueRequestAction continueAction, Function1 onDataReady) {
        this.context = context;
        this.requestId = requestId;
        this.scene = scene;
        this.onDataReady = onDataReady;
        this.settingsCallback = settingsCallback;
        this.owner = owner;
        this.rejectCallback = rejectCallback;
        this.continueAction = continueAction;
    }

    @Override
    public final Object invoke() {
        DownloadPool requestId = this.requestId;
        LocationScene scene = this.scene;
        Function1 callback = this.onDataReady;
        Function0 action = this.settingsCallback;
        LifecycleOwner owner = this.owner;
        Function0 action2 = this.rejectCallback;
        Context context = this.context;

        if (!LocationPermissionHelper.hasLocationPermission(context)) {
            AppLog.logInfo("LocationPermissionHelper", "**** execWithPermission action 回调但权限未拿全，按被拒处理");
            LocationPermissionHelper.handlePermissionDenied(requestId, context, scene, callback, action, owner, action2);
        } else {
            // The system-level result is recorded as GRANTED before the location switch is
            // checked, so it stays GRANTED even if the final result later becomes DENIED_GPS.
            LocationPermTracker.reportSystemResult(requestId, PermissionResult.GRANTED);
            if (SystemSettings.isLocationEnabled(context)) {
                // onDataReady receives LocationState.Idle before the final GRANTED result is
                // reported.
                callback.invoke(LocationState.Idle.INSTANCE);
                LocationPermTracker.reportFinalResult(requestId, PermissionResult.GRANTED);
            } else {
                // Control passes to the location switch step, whose own flag decides whether to
                // ask for the switch or end as DENIED_GPS.
                this.continueAction.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
