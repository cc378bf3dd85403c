/*
 * Wraps the denied path of a location request as a Function0, so it can be handed to code that
 * calls back on rejection. Invoking it passes the stored request, context, scene and callbacks
 * straight to LocationPermissionHelper.handlePermissionDenied. The argument order matches the one
 * PermissionCheckAction uses when its recheck fails.
 */
package app.download5;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionRejectAction implements Function0 {

    public final DownloadPool requestId;
    public final Context context;
    public final LocationScene scene;
    public final Function1 onDataReady;

    public final Function0 settingsCallback;
    public final LifecycleOwner owner;
    public final Function0 rejectCallback;

    /**
     * The parameter order differs from PermissionCheckAction's constructor, and settingsCallback
     * must be a LocationAction.
     */
    public PermissionRejectAction(DownloadPool requestId, Context context, LocationScene scene, Function1 onDataReady, LocationAction settingsCallback, LifecycleOwner owner, Function0 rejectCallback) {
        this.requestId = requestId;
        this.context = context;
        this.scene = scene;
        this.onDataReady = onDataReady;
        this.settingsCallback = settingsCallback;
        this.owner = owner;
        this.rejectCallback = rejectCallback;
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

        // Unlike PermissionCheckAction, this does not check the permission again; being invoked is
        // itself treated as a denial.
        LocationPermissionHelper.handlePermissionDenied(requestId, context, scene, callback, action, owner, action2);
        return Unit.INSTANCE;
    }
}
