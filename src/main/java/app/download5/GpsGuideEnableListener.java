/*
 * Handles the go-enable button of the GPS guide dialog by opening the system location settings
 * page and arranging for callback to run when the user comes back. Tracking for the click, the
 * settings jump and any failure is tied to requestId and is skipped when requestId is null.
 */
package app.download5;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;

import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver;

import settings.SystemSettings;

import app.dispatch.ActionDispatcher;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

public final class GpsGuideEnableListener implements DialogInterface.OnClickListener {

    public final DownloadPool requestId;
    public final Context context;
    public final LifecycleOwner owner;
    public final Function0 callback;

    public GpsGuideEnableListener(DownloadPool requestId, Context context, LifecycleOwner owner, Function0 callback) {
        this.requestId = requestId;
        this.context = context;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadPool requestId = this.requestId;
        Context context = this.context;
        LifecycleOwner owner = this.owner;
        Function0 callback = this.callback;

        dialog.dismiss();
        if (requestId != null) {
            AppLog.logDebug("LocationPermTracker", "埋点⑧GPS引导弹窗去开启 requestId=" + requestId.rejectPolicy + " scene=" + LocationPermTracker.getSceneName((LocationScene) requestId.downloadExecutor));
            // The click is reported before the jump, so it is recorded even if opening settings
            // fails.
            LocationPermTracker.reportEvent(121834, "permission_location_listener_location_gps_guide_enable_ck", EventType.CLICK, requestId, new ActionDispatcher(1));
        }
        try {
            SystemSettings.openLocationSettings(context);
            if (requestId != null) {
                LocationPermTracker.reportSettingJump(requestId, LocationSettingTarget.LOCATION_SETTING_PAGE);
            }
            // The return observer is registered only after the settings page opened without
            // throwing.
            SettingPageReturnObserver.INSTANCE.observeSettingReturn(context, owner, callback);
        } catch (Exception e) {
            // On failure no observer is registered, so callback never runs and the request ends
            // with ERROR instead.
            AppLog.logError("LocationPermissionGuideDialog", "跳转系统权限设置页失败", e);
            if (requestId != null) {
                LocationPermTracker.reportFinalResult(requestId, PermissionResult.ERROR);
            }
        }
    }
}
