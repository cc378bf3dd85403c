package app.download5;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.log.AppLog;

import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import settings.SystemSettings;

/**
 * The location permission guide's go-to-settings button (kind 0): opens the app's permission page,
 * reports the jump and hands callback to the settings-return observer, as the guide does when no
 * dialog service is registered.
 */
public final class PermissionRequestAction implements Function0<Unit> {
    public final DownloadPool requestId;
    public final Context context;
    public final LifecycleOwner owner;
    public final Function0 callback;
    public final int kind;

    public PermissionRequestAction(DownloadPool requestId, Context context, LifecycleOwner owner, Function0 callback, int kind) {
        this.requestId = requestId;
        this.context = context;
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        try {
            SystemSettings.instance.openAppPermissionPage(context);
            if (requestId != null) {
                LocationPermTracker.reportSettingJump(requestId, LocationSettingTarget.APP_PERMISSION_PAGE);
            }
            SettingPageReturnObserver.INSTANCE.observeSettingReturn(context, owner, callback);
        } catch (Exception e) {
            AppLog.logError("LocationPermissionGuideDialog", "跳转系统权限设置页失败", e);
            if (requestId != null) {
                LocationPermTracker.reportFinalResult(requestId, PermissionResult.ERROR);
            }
        }
        return Unit.INSTANCE;
    }
}
